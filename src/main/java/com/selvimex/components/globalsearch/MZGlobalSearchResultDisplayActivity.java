package com.selvimex.components.globalsearch;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.components.common.MZDatabaseHelper;
import com.selvimex.domain.home.HomeList;

/**
 * The search screen of one entity (extras: "entityName", "type_of_search", "sb_name",
 * "INBOX_JSON" with the card format, optional search arguments): the search and its results, as
 * MZSearchKeyWordsFragment shows them. A subclass opens the record tapped in showDetails.
 */
public class MZGlobalSearchResultDisplayActivity extends AppCompatActivity {

    public static MZGlobalSearchResultDisplayActivity mzGlobalSearchResultDisplayActivity;
    public ProgressDialog prDialog;
    private MZDatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mzGlobalSearchResultDisplayActivity = this;
        prDialog = new ProgressDialog(this);
        dbHelper = new MZDatabaseHelper(this, "mz_inbox_database.db");
        if (getIntent().getStringExtra("sb_name") != null) {
            setTitle(getIntent().getStringExtra("sb_name"));
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(com.selvimex.components.R.id.display_result);
        setContentView(container);

        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        extras.putInt("go_to_results", "lookup_search".equals(extras.getString("type_of_search")) ? 1 : 0);
        MZSearchKeyWordsFragment fragment = new MZSearchKeyWordsFragment();
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(com.selvimex.components.R.id.display_result, fragment).commit();
    }

    public MZDatabaseHelper getMZDbHelper() {
        return dbHelper;
    }

    /** A record tapped in the results; a subclass opens it. */
    public void showDetails(HomeList data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mzGlobalSearchResultDisplayActivity == this) {
            mzGlobalSearchResultDisplayActivity = null;
        }
    }
}
