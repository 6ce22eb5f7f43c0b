/*
 * Deserialises the attachment list from the launching extras and gives it to an
 * AttachmentFullScreenAdapter on the pager. A page-change listener keeps the position label in
 * step, plus one direct call for the first page. The start page is found by comparing each
 * attachment's URL with the selected extra. The direct-open extra is handled last, after the pager
 * is set up.
 */
package com.selvimex.androidutils.attachments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.domain.common.EntityAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a record's attachments full screen, one page each (swipe between them), opened at the
 * selected one. A file that is not an image (DIRECT_OPEN_URL) is opened in its viewer at once.
 */
public class AttachmentFullScreenActivity extends AppCompatActivity {

	public static final String EXTRA_ATTACHMENTS = "ENTITY_ATTACHMENT";
	public static final String EXTRA_SELECTED = "SELECTED_IMAGE";
	public static final String EXTRA_DIRECT_OPEN = "DIRECT_OPEN_URL";

	/**
	 * Starts empty rather than null, so the adapter and showPosition still work when the extras
	 * carry no list or Gson yields null.
	 */
	private List<EntityAttachment> attachments = new ArrayList<>();
	private ViewPager pager;
	private TextView position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attachment_fullscreen_activity);
		pager = findViewById(R.id.attachment_fullscreen_pager);
		position = findViewById(R.id.attachment_fullscreen_position);

		Bundle extras = getIntent().getExtras();
		String selected = null;
		if (extras != null) {
			String json = extras.getString(EXTRA_ATTACHMENTS);
			if (json != null) {
				List<EntityAttachment> list = new Gson().fromJson(json, new TypeToken<List<EntityAttachment>>() {}.getType());
				if (list != null) {
					attachments = list;
				}
			}
			selected = extras.getString(EXTRA_SELECTED);
		}

		pager.setAdapter(new AttachmentFullScreenAdapter(this, attachments));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				showPosition(page);
			}
		});
		int start = 0;
		// The first attachment whose URL equals the selected one wins; with no match, or no
		// selection, the pager stays at page 0.
		for (int i = 0; selected != null && i < attachments.size(); i++) {
			if (selected.equals(attachments.get(i).getUrl())) {
				start = i;
				break;
			}
		}
		pager.setCurrentItem(start, false);
		// Called directly because the listener only hears page changes: with start 0 the pager
		// does not move, so nothing else would fill the label.
		showPosition(start);

		String directOpen = extras != null ? extras.getString(EXTRA_DIRECT_OPEN) : null;
		if (directOpen != null) {
			ViewProjector.getInstance().openFile(CommonUtilities.getInstance().getEncodedFileName(directOpen), this);
		}
	}

	private void showPosition(int page) {
		if (attachments.isEmpty()) {
			position.setText("0 / 0");
		} else {
			String name = attachments.get(page).getName() != null ? attachments.get(page).getName() : "";
			// page is 0-based, so page 2 of five attachments, the third named a.pdf, shows "3 / 5
			// a.pdf".
			position.setText((page + 1) + " / " + attachments.size() + "  " + name);
		}
	}
}
