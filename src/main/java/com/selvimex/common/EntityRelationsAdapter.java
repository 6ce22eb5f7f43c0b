/*
 * Binds a list of Relation objects to list rows. Each row shows the entity type and code, the
 * source entity reference, and one details line that combines source type, relation status and
 * message with localized labels. The list is kept in its own field; getCount reads it, and getView
 * inflates a row and fills it from the item at that position.
 */
package com.selvimex.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.relatedentity.Relation;

import java.util.List;

public class EntityRelationsAdapter extends ArrayAdapter<Relation> {
    private int rowLayout;
    private AppCompatActivity activity;
    private List<Relation> entityRelationList;

    public EntityRelationsAdapter(AppCompatActivity activity, List<Relation> theList) {
        super(activity, R.layout.related_entities_card_layout);
        this.activity = activity;
        this.rowLayout = R.layout.related_entities_card_layout;
        this.entityRelationList = theList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of failing.
        return (null != entityRelationList ? entityRelationList.size(): 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no text from an
        // earlier item can carry over into this row.
        View listItemView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
        populateRow(listItemView, position);
        return listItemView;
    }

    private void populateRow(View rowView, int position){
        try{
            TextView entityType = (TextView)rowView.findViewById(R.id.txtEntityType);
            TextView entityNo = (TextView)rowView.findViewById(R.id.txtEntityNo);
            TextView entityLabel = (TextView)rowView.findViewById(R.id.txtSourceEntityType);
            TextView sourceEntityNo = (TextView)rowView.findViewById(R.id.txtSourceEntityNo);

            TextView txtSourceEntityDetails = (TextView)rowView.findViewById(R.id.txtSourceEntityDetails);

            String sourceTypeLabel = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_SOURCE_TYPE, R.string.STRING_SRC_TYPE);
            String sourceEntityRef = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_SOURCE_ENTITY_REF, R.string.STRING_SRC_ENTITY_REF);
            String relationStatusLabel = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_RELATION_STATUS, R.string.STRING_RELATION_STATUS);
            String messageLabel = LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LABEL_MESSAGE, R.string.STRING_MSG);


            // Each field is set only when its value is present, so absent values leave the freshly
            // inflated row's layout defaults in place.
            if(entityRelationList != null && entityRelationList.size() != 0){

            if(entityRelationList.get(position).getEntityType() != null){
                // The entity type is followed by ' # ', e.g. 'ORDER # ', before the code shown in
                // the next view.
                entityType.setText(entityRelationList.get(position).getEntityType()+" # ");
            }

            if(entityRelationList.get(position).getEntityCode() != null){
                entityNo.setText(entityRelationList.get(position).getEntityCode());
            }

            if( entityRelationList.get(position).getSourceEntityCode() != null && !entityRelationList.get(position).getSourceEntityCode().isEmpty()){
                entityLabel.setText(sourceEntityRef);
                sourceEntityNo.setText( entityRelationList.get(position).getSourceEntityCode().trim());
            }

            // Builds the details line from the non-empty parts in order: with source type INV,
            // status OPEN and no message it reads '<source type label> : INV | <status label> :
            // OPEN' followed by two spaces. With all three empty it is an empty string.
            String fullText = "";
            if(entityRelationList.get(position).getSourceEntityType() != null && !entityRelationList.get(position).getSourceEntityType().isEmpty()) {
                fullText = sourceTypeLabel + " : " + entityRelationList.get(position).getSourceEntityType().trim() + " | ";
            }

                if(entityRelationList.get(position).getStatus() != null && !entityRelationList.get(position).getStatus().isEmpty()) {
                    fullText = fullText + relationStatusLabel + " : " + entityRelationList.get(position).getStatus().trim() + "  ";
                }

            if(entityRelationList.get(position).getMessage() != null && !entityRelationList.get(position).getMessage().isEmpty()) {
                fullText = fullText + messageLabel + " : " + entityRelationList.get(position).getMessage().trim();
            }

            txtSourceEntityDetails.setText(fullText);
            }

        }catch(Exception e){
            // Any exception, such as a position outside the list, is printed and leaves the row
            // partly filled.
            e.printStackTrace();
        }
    }
}
