/*
 * Loads an SVG named in the fragment arguments from the assets' svgfiles folder, turns it into
 * HTML through EnhancedSchematics and shows it in a JavaScript-enabled WebView that can be
 * pinch-zoomed. The back arrow of EnhancedSchematicsActivity is relabelled and returns to
 * SchematicsListFragment. JavaScript alerts from the page are reformatted and shown as native
 * dialogs, and the page waits until OK is pressed.
 */
package com.selvimex.channelconnect.fragment;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.enhancedschematics.EnhancedSchematics;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.EnhancedSchematicsActivity;

import java.io.InputStream;

public class EnhancedSchematicDisplayFragment extends Fragment {

    String htmlData;
    WebView webViewDisplaySchematic;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_enhanced_schematic_display, container, false);
        webViewDisplaySchematic = view.findViewById(R.id.webViewDisplaySchematic);
        WebSettings settings = webViewDisplaySchematic.getSettings();
        // Wide viewport with overview mode fits the schematic to the screen width on first load.
        // Built-in zoom stays on for pinch gestures, while its on-screen buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webViewDisplaySchematic.setVerticalScrollBarEnabled(false);
        webViewDisplaySchematic.setHorizontalScrollBarEnabled(false);
        webViewDisplaySchematic.getSettings().setDisplayZoomControls(false);
        webViewDisplaySchematic.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the page to raise the alerts handled below.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setMinimumFontSize(2);
        EnhancedSchematicsActivity.getInstance().text_back_arrow_img.setText(R.string.arrow_left8);
        EnhancedSchematicsActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnhancedSchematicsActivity.getInstance().moveToFragment(new SchematicsListFragment());
            }
        });

        // Without arguments or without SVG_FILE_NAME nothing is loaded and the WebView stays
        // blank. An asset that cannot be opened is printed and skipped the same way.
        Bundle bundle = getArguments();
        if(bundle != null) {
            String svgFileName = bundle.getString("SVG_FILE_NAME");
            if(svgFileName != null) {
                AssetManager assetManager = EnhancedSchematicsActivity.getInstance().getAssets();
                try {
                    InputStream streamToWrite = assetManager.open("svgfiles/"+svgFileName);
                    if(streamToWrite != null) {
                        htmlData = EnhancedSchematics.getInstance().getSchematicHtmlData(EnhancedSchematicsActivity.getInstance(),streamToWrite,null);
                        // The asset base URL lets relative references in the generated HTML
                        // resolve against the app's assets.
                        webViewDisplaySchematic.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // A plain WebViewClient keeps navigation inside this WebView instead of handing it to
        // another app.
        webViewDisplaySchematic.setWebViewClient(new WebViewClient());

        webViewDisplaySchematic.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                String str = message;
                // Runs of three spaces are removed first. sb starts as a copy of the result and
                // setCharAt keeps its length, so indices taken from str stay valid in sb.
                str = str.replace("   ","");
                StringBuilder sb = new StringBuilder(str);
                // every other line break becomes a space
                int count = 0;
                // Only the first, third, fifth and later odd-numbered line breaks become spaces,
                // so lines a, b, c, d show as "a b" and "c d".
                for(int i = 0 ; i < str.length(); i++) {
                     if(str.charAt(i) == '\n') {
                         if(count%2 == 0) {
                             sb.setCharAt(i,' ');
                         }
                         count++;
                     }
                }
                new AlertDialog.Builder(EnhancedSchematicsActivity.getInstance())
                        .setMessage(sb)
                        .setPositiveButton(android.R.string.ok,

                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        // confirm releases the page's waiting alert call. The
                                        // dialog cannot be cancelled, so OK is the only way out
                                        // and confirm is always reached.
                                        result.confirm();

                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                // Returning true tells the WebView the alert was handled here, so its own dialog
                // is not shown.
                return true;

            }
        });

        return view;
    }
}
