/*
 * Shows the search keyword passed in the intent and, on submit, turns the star rating and the
 * trimmed comment into a JSON body. It hands that body to FormSubmitAsyncTaskPost along with
 * SERVICE_URL. The listener closes the screen only when the reply's meta status is SUCCESS in any
 * letter case. Otherwise it shows a failure message and leaves the form open, so the user can
 * submit again.
 */
package com.selvimex.androidutils.feedbackform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.genericform.FormSubmitAsyncTaskPost;
import com.selvimex.domain.MizeResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user rate the results of a knowledge search (SEARCH_KEYWORD) with stars and a comment,
 * and sends the rating to the server. The opener gets IS_FORM_SUBMITTED = true once it is saved.
 */
public class FeedbackFormActivity extends AppCompatActivity {

	public static final String SERVICE_URL = "/feedbackform/searchRating";

	private RatingBar ratingBar;
	private EditText commentText;
	private TextView messageText;
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_form_activity);
		keyword = getIntent().getStringExtra("SEARCH_KEYWORD");
		TextView keywordText = findViewById(R.id.feedback_form_keyword);
		keywordText.setText(getString(R.string.feedback_form_keyword, keyword != null ? keyword : ""));
		ratingBar = findViewById(R.id.feedback_form_rating);
		commentText = findViewById(R.id.feedback_form_comment);
		messageText = findViewById(R.id.feedback_form_message);
		Button submit = findViewById(R.id.feedback_form_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Partial stars are rounded half up. For example, 2.5 becomes 3 and 0.4 becomes 0, which
		// the check below rejects with a message.
		int rating = Math.round(ratingBar.getRating());
		if (rating < 1) {
			messageText.setText(R.string.feedback_form_rating_required);
			return;
		}
		JSONObject request = new JSONObject();
		try {
			request.put("searchKeyword", keyword);
			request.put("rating", rating);
			request.put("comments", commentText.getText().toString().trim());
		} catch (JSONException e) {
			return;
		}
		// These two keys are the ones FormSubmitAsyncTaskPost reads back. If either is missing
		// there, nothing is sent and the listener gets a null response.
		Bundle bundle = new Bundle();
		bundle.putString("JSON_POST_DATA", request.toString());
		bundle.putString("SERVICEURL", SERVICE_URL);
		messageText.setText(R.string.voc_form_submitting);
		new FormSubmitAsyncTaskPost(this, bundle, new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				// A null response or missing meta, which is how the task reports a network or
				// parse failure, falls into the failure branch.
				if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
					Intent result = new Intent();
					result.putExtra("IS_FORM_SUBMITTED", true);
					setResult(RESULT_OK, result);
					finish();
				} else {
					messageText.setText(R.string.voc_form_submit_failed);
				}
			}
		}).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	}
}
