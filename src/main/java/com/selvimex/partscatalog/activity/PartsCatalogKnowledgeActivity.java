/*
 * Lists the comments and documents of the BOM item whose hotspot details JSON is held in
 * PartInfoHolder. The JSON is mapped to a BomItem with Gson; each comment becomes a row with its
 * author appended, and each non-catalog attachment becomes a row with its name. An empty text
 * shows when no row results. The holder is read only once, in onCreate, so the details must be
 * stored before this activity starts.
 */
package com.selvimex.partscatalog.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge of the catalog picture shown on the hotspot screen: the comments and the documents
 * (non-catalog attachments) of its BOM item, as held in PartInfoHolder.
 */
public class PartsCatalogKnowledgeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
		setContentView(R.layout.activity_parts_catalog_knowledge);
		TextView title = (TextView) findViewById(R.id.txt_pc_knowledge_title);
		TextView empty = (TextView) findViewById(R.id.txt_pc_knowledge_empty);
		ListView list = (ListView) findViewById(R.id.list_pc_knowledge);

		List<String> rows = new ArrayList<String>();
		BomItem bomItem = null;
		// With no holder entry or no hotspot JSON nothing is parsed, leaving only the empty text
		// and the layout's own title.
		if (PartInfoHolder.getInstance().getPartImageInfo() != null
				&& PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails() != null) {
			bomItem = new Gson().fromJson(PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails(), BomItem.class);
		}
		if (bomItem != null) {
			// Falls back to the item's code when it has no structure name.
			title.setText(bomItem.getStructureName() != null ? bomItem.getStructureName() : bomItem.getCode());
			if (bomItem.getComments() != null) {
				for (EntityComment comment : bomItem.getComments()) {
					if (comment != null && comment.getComments() != null) {
						// For example, the comment "Check seal" by user "u1" gives "Check seal -
						// u1", and a comment with no author gives just "Check seal".
						rows.add(comment.getComments() + (comment.getCreatedByUser() != null ? " - " + comment.getCreatedByUser() : ""));
					}
				}
			}
			if (bomItem.getAttachments() != null) {
				for (EntityAttachment attachment : bomItem.getAttachments()) {
					// Leaves out attachments typed PartsCatalog in any letter case, while an
					// attachment with a null type still counts as a document.
					if (attachment != null && attachment.getName() != null
							&& (attachment.getType() == null || !attachment.getType().equalsIgnoreCase("PartsCatalog"))) {
						rows.add(attachment.getName());
					}
				}
			}
		}
		// All comments come before all documents, each group in the item's own order.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		empty.setVisibility(rows.isEmpty() ? TextView.VISIBLE : TextView.GONE);
	}
}
