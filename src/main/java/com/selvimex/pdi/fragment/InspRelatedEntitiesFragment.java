/*
 * Lists the relation types of the current inspection's entity relations, one row per relation,
 * using the shared simple-list layout. Null relations and relations without a type are skipped.
 * When no row is left, including when there is no form or no relation list, the empty message is
 * shown.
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

import com.selvimex.domain.common.EntityRelation;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The related records step of an inspection: the records the inspection in use is related to,
 * by their kind of relation.
 */
public class InspRelatedEntitiesFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdi_simple_list, container, false);
		((TextView) view.findViewById(R.id.tv_pdi_list_title)).setText(R.string.pdi_related_entities_title);
		List<String> rows = new ArrayList<String>();
		InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
		// With no form or no relations the list stays empty, and the empty message is shown.
		if (form != null && form.getEntityRelations() != null) {
			for (EntityRelation relation : form.getEntityRelations()) {
				// A relation only yields a row when it has a type; duplicate types each get their
				// own row.
				if (relation != null && relation.getRelationType() != null)
					rows.add(relation.getRelationType());
			}
		}
		((ListView) view.findViewById(R.id.lv_pdi_simple_list)).setAdapter(
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		// The empty text is shown only when no row was added and is hidden otherwise.
		view.findViewById(R.id.tv_pdi_list_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		return view;
	}
}
