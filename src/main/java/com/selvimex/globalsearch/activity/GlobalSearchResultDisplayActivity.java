package com.selvimex.globalsearch.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.globalsearch.R;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.globalsearch.fragment.SearchKeyWordsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the global search screens (keywords, then results) in its display_result container.
 * The smart blocks a search can run in are listed in gsSBLabels (spinner order), gsSBHashMap
 * (position to [code, label]) and gsSBLabelSrc (upper-cased code to position); a caller sets
 * smartBlockToSearch to preselect one.
 */
public class GlobalSearchResultDisplayActivity extends AppCompatActivity {

    public static GlobalSearchResultDisplayActivity globalSearchResultDisplayActivity;
    public static String smartBlockToSearch = "";
    public static int smartBlockIndex = -1;
    public static List<String> gsSBLabels = new ArrayList<String>();
    public static HashMap<Integer, List<Object>> gsSBHashMap = new HashMap<Integer, List<Object>>();
    public static HashMap<String, Integer> gsSBLabelSrc = new HashMap<String, Integer>();

    private static final String[][] SEARCHABLE_SMART_BLOCKS = {
            {"SB_PARTS_CATALOG", "Parts Catalog"}, {"SB_KNOWLEDGE_CENTER", "Knowledge Center"},
            {"SB_ENHANCED_SCHEMATICS", "Schematics"}, {"SB_PARTS_ORDER", "Parts Order"},
            {"SB_PARTS_SUPPORT", "Parts Support"}, {"SB_REGISTRATION", "Registration"},
            {"SB_SUPPORT", "Support"}, {"SB_WARRANTY", "Warranty Claims"},
            {"SB_SERVICE_ORDER", "Service Order"}, {"SB_SERVICE_QUOTE", "Service Quote"},
            {"SB_PDI", "PDI"}, {"SB_FORMS", "Forms"}, {"SB_INSPECTION", "Inspection"},
            {"SB_SERVICE_PLAN", "Service Plan"}};

    private MyDataBaseHelper mydbhelper;
    private Bundle extras;

    public static GlobalSearchResultDisplayActivity getInstance() {
        return globalSearchResultDisplayActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalSearchResultDisplayActivity = this;
        setContentView(R.layout.activity_global_search_result_disaplay);
        // The fragments look up the back arrow, search field, clear, scan and favourite buttons
        // and the keyword chips in the action bar's custom view.
        getSupportActionBar().setCustomView(R.layout.global_search_actionbar_in_keywords);
        mydbhelper = new MyDataBaseHelper(this);
        initSearchableSmartBlocks();

        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // A lookup search goes straight to its results; every other search starts at the keywords.
        extras.putInt("go_to_results", "lookup_search".equals(extras.getString("type_of_search")) ? 1 : 0);

        SearchKeyWordsFragment searchKeyWordsFragment = new SearchKeyWordsFragment();
        searchKeyWordsFragment.setArguments(extras);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.display_result, searchKeyWordsFragment);
        transaction.commit();
    }

    private static void initSearchableSmartBlocks() {
        gsSBLabels.clear();
        gsSBHashMap.clear();
        gsSBLabelSrc.clear();
        for (int position = 0; position < SEARCHABLE_SMART_BLOCKS.length; position++) {
            List<Object> codeAndLabel = new ArrayList<Object>();
            codeAndLabel.add(SEARCHABLE_SMART_BLOCKS[position][0]);
            codeAndLabel.add(SEARCHABLE_SMART_BLOCKS[position][1]);
            gsSBLabels.add(SEARCHABLE_SMART_BLOCKS[position][1]);
            gsSBHashMap.put(position, codeAndLabel);
            gsSBLabelSrc.put(SEARCHABLE_SMART_BLOCKS[position][0], position);
        }
    }

    public MyDataBaseHelper getMydbhelper() {
        return mydbhelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (globalSearchResultDisplayActivity == this) {
            globalSearchResultDisplayActivity = null;
        }
    }
}
