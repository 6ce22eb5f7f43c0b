/*
 * Reads the attachments of the inspection form held by the main activity and turns each one into a
 * display name. The names are shown in the shared simple list layout, with the empty label showing
 * when there are none.
 */
package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments step of an inspection: the files attached to the inspection in use.
 */
public class InspNewAttachmentsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdi_simple_list, container, false);
		((TextView) view.findViewById(R.id.tv_pdi_list_title)).setText(R.string.pdi_attachments_title);
		List<String> names = new ArrayList<String>();
		InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
		if (form != null && form.getAttachments() != null) {
			for (EntityAttachment attachment : form.getAttachments()) {
				// Null entries are skipped; an attachment without a name shows its URL, and
				// String.valueOf turns a missing URL into the text "null".
				if (attachment != null)
					names.add(attachment.getName() != null ? attachment.getName() : String.valueOf(attachment.getUrl()));
			}
		}
		((ListView) view.findViewById(R.id.lv_pdi_simple_list)).setAdapter(
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		// The empty label also shows when no inspection form is loaded, since names then stays
		// empty.
		view.findViewById(R.id.tv_pdi_list_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		return view;
	}
}
