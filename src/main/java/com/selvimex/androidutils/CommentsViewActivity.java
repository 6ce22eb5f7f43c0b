package com.selvimex.androidutils;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the comments of a parts image or part (COMMENTS_LIST_OBJ, the comments as JSON): each
 * comment's text with who wrote it and when, as far as the comment carries them.
 */
public class CommentsViewActivity extends AppCompatActivity {

	private static final String[] TEXT_KEYS = {"comment", "comments", "description", "text", "message"};
	private static final String[] AUTHOR_KEYS = {"createdByUser", "userName", "createdBy"};
	private static final String[] DATE_KEYS = {"createdDate", "date", "updatedDate"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_view_activity);
		ListView list = findViewById(R.id.comments_view_list);
		TextView empty = findViewById(R.id.comments_view_empty);
		List<String> comments = readComments(getIntent().getStringExtra("COMMENTS_LIST_OBJ"));
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments));
		empty.setText(comments.isEmpty() ? getString(R.string.comments_view_none) : "");
	}

	/**
	 * One line a comment: "text — author, date" (the parts a comment lacks are left out).
	 */
	static List<String> readComments(String json) {
		List<String> lines = new ArrayList<>();
		if (json == null) {
			return lines;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				Object item = array.get(i);
				if (item instanceof JSONObject) {
					JSONObject comment = (JSONObject) item;
					String text = first(comment, TEXT_KEYS);
					StringBuilder line = new StringBuilder(text != null ? text : "");
					String author = first(comment, AUTHOR_KEYS);
					String date = first(comment, DATE_KEYS);
					if (author != null || date != null) {
						line.append(" — ");
						line.append(author != null ? author : "");
						if (author != null && date != null) {
							line.append(", ");
						}
						line.append(date != null ? date : "");
					}
					lines.add(line.toString());
				} else if (item != null && item != JSONObject.NULL) {
					lines.add(item.toString());
				}
			}
		} catch (Exception ignore) {
		}
		return lines;
	}

	private static String first(JSONObject object, String[] keys) {
		for (String key : keys) {
			if (object.has(key) && !object.isNull(key) && object.optString(key).length() > 0) {
				return object.optString(key);
			}
		}
		return null;
	}
}
