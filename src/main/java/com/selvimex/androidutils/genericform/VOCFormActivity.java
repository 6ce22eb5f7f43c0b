/*
 * Takes the title, record id and form JSON from the intent, and reads the one-at-a-time flag from
 * the VOCMainActivity singleton. It adds one child view per question to questionsLayout, in the
 * same order as form.getQuestions(), so a child index is also a question index. Every answer is
 * written straight into the form JSON as the user types or picks. showQuestion pages through the
 * children. submit checks the form with firstInvalid, wraps the JSON with the record id and posts
 * it.
 */
package com.selvimex.androidutils.genericform;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.R;
import com.selvimex.domain.MizeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Fills in a feedback (VOC) form of a record: shows the questions of the form instance
 * (FORM_INSTANCE_STR) — all at once, or one at a time when VOCMainActivity says so — checks the
 * required ones and submits the answered form with the record id (master_id) to the server. On
 * success the opener gets RESULT_OK with VOC_FORM_RESP holding the saved form.
 */
public class VOCFormActivity extends AppCompatActivity {

	public static final String SERVICE_URL = "/feedbackform/save";

	private VOCFormQuestions form;
	private String masterId;
	private LinearLayout questionsLayout;
	private TextView messageText;
	private Button previousButton;
	private Button nextButton;
	private int current = 0;
	private boolean singleQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voc_form_activity);
		TextView title = findViewById(R.id.voc_form_title);
		questionsLayout = findViewById(R.id.voc_form_questions);
		messageText = findViewById(R.id.voc_form_message);
		previousButton = findViewById(R.id.voc_form_previous);
		nextButton = findViewById(R.id.voc_form_next);
		Button submitButton = findViewById(R.id.voc_form_submit);

		String actionTitle = getIntent().getStringExtra("ACTION_TITLE");
		title.setText(actionTitle != null ? actionTitle : getString(R.string.voc_form_title));
		masterId = getIntent().getStringExtra("master_id");
		// A null or unexpected flag value does not equal "true", so the activity falls back to
		// showing all questions at once.
		singleQuestion = "true".equalsIgnoreCase(VOCMainActivity.getMainActivityInstance().isSingleQuestion);
		try {
			// Returning from the catch before any listeners are set means submit() can never run
			// with a null form.
			form = new VOCFormQuestions(getIntent().getStringExtra("FORM_INSTANCE_STR"));
		} catch (Exception e) {
			messageText.setText(R.string.voc_form_unreadable);
			submitButton.setEnabled(false);
			return;
		}
		// With no questions the screen still builds; submit then finds nothing invalid and sends
		// the instance as it is.
		if (form.getQuestions().isEmpty()) {
			messageText.setText(R.string.voc_form_no_questions);
		}
		for (VOCFormQuestions.Question question : form.getQuestions()) {
			questionsLayout.addView(buildQuestion(question));
		}
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuestion(current - 1);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuestion(current + 1);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// In single mode this shows only the first question. Otherwise it just hides the paging
		// buttons.
		showQuestion(0);
	}

	private View buildQuestion(final VOCFormQuestions.Question question) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, 12, 0, 12);
		TextView label = new TextView(this);
		label.setText(question.required ? question.label + " *" : question.label);
		layout.addView(label);
		if (question.options.isEmpty()) {
			EditText answer = new EditText(this);
			// Every text box gets the same id. Turning off state saving stops the platform's
			// id-keyed restore from copying one answer into all of them; the text comes from the
			// JSON instead.
			answer.setId(R.id.voc_form_answer);
			answer.setSaveEnabled(false);
			answer.setText(question.getAnswer());
			answer.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit is stored immediately, so the JSON always holds the current text
					// without a separate save step.
					answer(question, s.toString());
				}
			});
			layout.addView(answer);
		} else {
			RadioGroup group = new RadioGroup(this);
			List<String> options = question.options;
			for (int i = 0; i < options.size(); i++) {
				final String option = options.get(i);
				RadioButton button = new RadioButton(this);
				button.setText(option);
				button.setChecked(option.equals(question.getAnswer()));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The option's label itself is stored as the answer, which is what
						// firstInvalid compares against the options list.
						answer(question, option);
					}
				});
				group.addView(button);
			}
			layout.addView(group);
		}
		return layout;
	}

	/**
	 * If the put fails, the field keeps its earlier value.
	 */
	private void answer(VOCFormQuestions.Question question, String value) {
		try {
			question.setAnswer(value);
		} catch (JSONException ignore) {
		}
	}

	/**
	 * The index is clamped to the valid range. For example, with 5 questions, 7 becomes 4 and -1
	 * becomes 0. At either end the button is INVISIBLE rather than GONE, so the other button keeps
	 * its position.
	 */
	private void showQuestion(int index) {
		int count = questionsLayout.getChildCount();
		if (!singleQuestion || count == 0) {
			previousButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			return;
		}
		current = Math.max(0, Math.min(count - 1, index));
		for (int i = 0; i < count; i++) {
			questionsLayout.getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
		}
		previousButton.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
		nextButton.setVisibility(current < count - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	private void submit() {
		VOCFormQuestions.Question invalid = form.firstInvalid();
		if (invalid != null) {
			messageText.setText(getString(R.string.voc_form_answer_required, invalid.label));
			if (singleQuestion) {
				// indexOf matches the child index only because questions are added to
				// questionsLayout in list order.
				showQuestion(form.getQuestions().indexOf(invalid));
			}
			return;
		}
		JSONObject request = new JSONObject();
		try {
			request.put("entityId", masterId);
			// Parsing toJson() again nests the form as an object rather than as a quoted string.
			request.put("formInstance", new JSONObject(form.toJson()));
			String actionTitle = getIntent().getStringExtra("ACTION_TITLE");
			if (actionTitle != null) {
				request.put("type", actionTitle);
			}
		} catch (JSONException e) {
			messageText.setText(R.string.voc_form_unreadable);
			return;
		}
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
				// On success, the first returned item is converted back to JSON for VOC_FORM_RESP.
				// If no items come back, the result is still RESULT_OK, just without that extra.
				if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
					messageText.setText(R.string.voc_form_submitted);
					android.content.Intent result = new android.content.Intent();
					if (response.getItems() != null && !response.getItems().isEmpty()) {
						result.putExtra("VOC_FORM_RESP", new com.google.gson.Gson().toJson(response.getItems().get(0)));
					}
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
