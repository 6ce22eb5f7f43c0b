/*
 * Builds a horizontal card: a clickable vertical container holding the group's title and one line
 * per shown field that has a value, with a delete glyph beside it. The container and the glyph
 * carry fixed resource ids, so the section can find them on the card and attach its handlers.
 */
package com.selvimex.dywidgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The summary card of a field group in a section: the group's label and one "label: value" line
 * for each of its fields that maps a domain value. The card (R.id.fgContainerLayout) opens the
 * group's details and R.id.deleteFieldGroupIcon deletes the group; the section wires both.
 * Fields hidden by their "hidden" attribute are left out.
 */
public class MZFieldGroupSectionView extends MZDynamicView {
    AppCompatActivity mzContext;
    MZDomainUtils domUtils;
    HashMap<String, HashMap<String, String>> secAliasAttrMap;
    ArrayList<MZMetaAttrs> sectionAttrs;

    public MZFieldGroupSectionView(AppCompatActivity context, MZMetaField fieldObj, MZDomainUtils domUtils,
                                   HashMap<String, HashMap<String, String>> secAliasAttrMap, ArrayList<MZMetaAttrs> sectionAttrs) {
        this.mzContext = context;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        this.secAliasAttrMap = secAliasAttrMap;
        this.sectionAttrs = sectionAttrs;
    }

    @Override
    public View getView(int index) throws UIException {
        LinearLayout card = new LinearLayout(mzContext);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setId(index);

        LinearLayout container = new LinearLayout(mzContext);
        container.setOrientation(LinearLayout.VERTICAL);
        // Every card reuses this id and the delete icon's id, so a lookup has to start from the
        // card itself, not from the whole screen.
        container.setId(R.id.fgContainerLayout);
        container.setClickable(true);
        // Width 0 and weight 1 give the container all the width the glyph leaves.
        card.addView(container, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView title = new TextView(mzContext);
        title.setText(MZFieldViews.label(fieldObj));
        container.addView(title);

        MZMetaField[] fields = fieldObj.getFieldList();
        if (fields != null) {
            for (MZMetaField field : fields) {
                // Null entries and fields whose hidden attribute is "Y" are skipped without a
                // line.
                if (field == null || MZFieldViews.isYes(field, "hidden")) {
                    continue;
                }
                String value = MZFieldViews.domainValue(field, domUtils);
                // A field with no mapModalKey, or whose domain value is missing or equal to
                // "null", gets no line; a "City" field holding "Paris" shows "City: Paris".
                if (value == null) {
                    continue;
                }
                TextView line = new TextView(mzContext);
                line.setText(MZFieldViews.label(field) + ": " + value);
                container.addView(line);
            }
        }

        TextView deleteIcon = new TextView(mzContext);
        deleteIcon.setId(R.id.deleteFieldGroupIcon);
        deleteIcon.setText("\u2716");
        deleteIcon.setPadding(16, 8, 16, 8);
        card.addView(deleteIcon);
        return card;
    }
}
