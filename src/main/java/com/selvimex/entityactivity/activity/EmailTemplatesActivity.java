/*
 * Builds its screen in code: a ListView over the template codes, with a click handler that packs
 * the chosen entry into a result Intent and finishes. The two extras are matched by position, so
 * the id at index i belongs to the code at index i.
 */
package com.selvimex.entityactivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the e-mail templates handed over as TEMPLATES_LIST (codes) and TEMPLATES_IDS_LIST (their
 * ids, side by side). A tap returns the chosen template as ACTIVITY_EMAIL_TEMPLATE_CODE and
 * ACTIVITY_EMAIL_TEMPLATE_ID with RESULT_OK; back returns nothing.
 */
public class EmailTemplatesActivity extends AppCompatActivity {

    ArrayList<String> templates;
    ArrayList<String> templateIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templates = getIntent().getStringArrayListExtra("TEMPLATES_LIST");
        templateIds = getIntent().getStringArrayListExtra("TEMPLATES_IDS_LIST");
        // Without TEMPLATES_LIST the screen shows an empty list instead of handing null to the
        // adapter.
        if (templates == null) {
            templates = new ArrayList<String>();
        }
        setTitle("Email Templates");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, templates));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("ACTIVITY_EMAIL_TEMPLATE_CODE", templates.get(position));
                // The id list may be missing or shorter than the codes, and then the result
                // carries only the code. For example, with three codes and two ids, tapping the
                // third returns no ACTIVITY_EMAIL_TEMPLATE_ID.
                if (templateIds != null && position < templateIds.size()) {
                    result.putExtra("ACTIVITY_EMAIL_TEMPLATE_ID", templateIds.get(position));
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(listView);
    }
}
