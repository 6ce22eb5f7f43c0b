/*
 * Lists the SVG schematics bundled in the app's assets folder svgfiles, one row per file with its
 * .svg ending removed. A click passes the full file name in a bundle to
 * EnhancedSchematicDisplayFragment through EnhancedSchematicsActivity. The file list is read once
 * per view creation and shared by the adapter and the listener, so a row position maps straight to
 * a file name.
 */
package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selvimex.channelconnect.activity.EnhancedSchematicsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The schematics the app carries (the SVG files under assets/svgfiles): one row a schematic; a
 * click shows it (EnhancedSchematicDisplayFragment, "SVG_FILE_NAME").
 */
public class SchematicsListFragment extends Fragment {

    /**
     * Path relative to the assets root, visible within the package.
     */
    static final String SCHEMATICS_DIR = "svgfiles";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> files = schematicFiles();
        List<String> names = new ArrayList<String>();
        for (String file : files) {
            // Matched case-insensitively and only at the end: "Engine.SVG" shows as "Engine",
            // while ".svg" in the middle of a name stays.
            names.add(file.replaceAll("(?i)\\.svg$", ""));
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The full file name with its extension is passed, not the shown name.
                bundle.putString("SVG_FILE_NAME", files.get(position));
                EnhancedSchematicsActivity.getInstance().moveToFragment(new EnhancedSchematicDisplayFragment(), bundle);
            }
        });
        return list;
    }

    private List<String> schematicFiles() {
        List<String> files = new ArrayList<String>();
        try {
            String[] all = getActivity().getAssets().list(SCHEMATICS_DIR);
            if (all != null) {
                for (String file : all) {
                    // AssetManager.list returns bare names within the folder, so the extension
                    // test filters out other file types and subfolders without such names.
                    if (file.toLowerCase().endsWith(".svg")) {
                        files.add(file);
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable asset folder is logged and leaves the list empty, so the screen shows
            // no rows.
            e.printStackTrace();
        }
        return files;
    }
}
