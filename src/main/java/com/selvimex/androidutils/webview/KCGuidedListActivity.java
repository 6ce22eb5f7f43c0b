package com.selvimex.androidutils.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.domain.search.KnowledgeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A guided list of knowledge documents (GUIDED_LIST: the children of a guided map): lists their
 * titles and opens the one tapped in WebViewActivity, which steps to the previous / next document
 * of this list (childItems, currentPosition).
 */
public class KCGuidedListActivity extends AppCompatActivity {

	private static KCGuidedListActivity instance;

	public List<KnowledgeItem> childItems = new ArrayList<>();
	public int currentPosition = -1;

	public static KCGuidedListActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.kc_guided_list_activity);
		String json = getIntent().getStringExtra("GUIDED_LIST");
		if (json != null) {
			List<KnowledgeItem> items = new Gson().fromJson(json, new TypeToken<List<KnowledgeItem>>() {}.getType());
			if (items != null) {
				childItems = items;
			}
		}
		List<String> titles = new ArrayList<>();
		for (KnowledgeItem item : childItems) {
			titles.add(item.getTitle() != null ? item.getTitle() : "");
		}
		TextView empty = findViewById(R.id.kc_guided_list_empty);
		empty.setText(titles.isEmpty() ? getString(R.string.kc_guided_list_empty) : "");
		ListView list = findViewById(R.id.kc_guided_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDocument(position);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens the document at that position of the list in the web view.
	 */
	void openDocument(int position) {
		KnowledgeItem item = childItems.get(position);
		currentPosition = position;
		String baseUrl = CommonUtilities.getInstance().getBaseURL(this);
		Bundle bundle = new Bundle();
		bundle.putString("BASE_URL", baseUrl);
		bundle.putString("ACCESS_URL", item.getAccessUrl());
		bundle.putString("SELECTED_RECORD_ID", item.getId() != null ? item.getId().toString() : null);
		bundle.putString("KC_RECORD_TITLE", item.getTitle());
		bundle.putString("entityName", getIntent().getStringExtra("entityName"));
		bundle.putBoolean("IS_KO", true);
		bundle.putBoolean("IS_IT_FROM_GUIDED_MAP", getIntent().getBooleanExtra("IS_IT_FROM_GUIDED_MAP", true));
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
