/*
 * Shows the registration relations held by a fragment as list rows, each with the related
 * registration's id and a delete control. getView inflates a row, wires the delete control to a
 * confirmation dialog, fills in the id, then reloads branding and applies it. A confirmed delete
 * goes through the fragment's removeRelatedID, after which the adapter asks its list to redraw.
 * The list handed to the constructor is also the adapter's backing data, and branding is fetched
 * again for every row drawn.
 */
package com.selvimex.registration.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistrationRelation;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.fragment.RegistrationNewRelatedHomeFragment;

import java.util.List;

public class RegistrationNewRelatedListAdapter extends ArrayAdapter<ProductRegistrationRelation> {

    /**
     * Replaced on every getView by initBrandPropertiesObject, which never leaves it null.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    private AppCompatActivity activity;
    private int rowLayout;
    /**
     * Same list handed to the ArrayAdapter constructor; populateRow indexes it directly by row
     * position.
     */
    private List<ProductRegistrationRelation> relatedList;
    /**
     * Owner of the relation data; removals are delegated to it.
     */
    RegistrationNewRelatedHomeFragment fragment;

    public RegistrationNewRelatedListAdapter(AppCompatActivity activity,
                                             List<ProductRegistrationRelation> relatedList,RegistrationNewRelatedHomeFragment fragment) {
        super(activity, R.layout.registration_view_related_list_row, relatedList);
        this.activity = activity;
        this.rowLayout = R.layout.registration_view_related_list_row;
        this.relatedList = relatedList;
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused.
        View rowView = activity.getLayoutInflater().inflate(rowLayout, parent, false);

        // The font file is loaded from assets again for each row drawn.
        Typeface typeface=Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");

        TextView deleteButton = (TextView) rowView.findViewById(R.id.txtDelete);
        deleteButton.setTypeface(typeface);
        deleteButton.setVisibility(View.VISIBLE);
        // The listener captures this row's position; after a removal, notifyDataSetChanged redraws
        // the rows so each listener holds a current position.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(position);
            }
        });



        populateRow(rowView, position);

        // Must run before applyBranding, which reads the field this call sets.
        initBrandPropertiesObject();
        applyBranding(rowView);

        return rowView;
    }

    private void populateRow(View rowView, int  position){

        System.out.println("In populate Row Warranty List ");

        TextView relatedIDTV = (TextView) rowView.findViewById(R.id.txtRelatedId);

        // The id check avoids Long.toString(long) unboxing a null Long, which would throw; with a
        // null id the row keeps its layout text.
        if (relatedList != null
                && relatedList.get(position).getRelatedProductRegistration().getId() !=null
                && Long.toString(relatedList.get(position).getRelatedProductRegistration().getId())!=null) {
            relatedIDTV.setText(Long.toString(relatedList.get(position).getRelatedProductRegistration().getId()));
        }
    }


    private void initBrandPropertiesObject() {
        // Looked up by fully qualified class name and cast; a null result is replaced with a
        // default object so applyBranding always has one.
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager
                .getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    public void applyBranding(View view) {

        if (mzRegistrationBrandProps != null) {
            TextView registrationIdTV = (TextView) view.findViewById(R.id.countValue);

            // Null or empty values are skipped; otherwise Color.parseColor decodes the string, so
            // "#FF0000" gives red, and a malformed string throws IllegalArgumentException.
            if (mzRegistrationBrandProps.getInfoLabelTextColor() != null && !mzRegistrationBrandProps.getInfoLabelTextColor().equals("")) {
                registrationIdTV.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
            }
            // setTextSize(float) takes scaled pixels, so "14" gives 14sp; a non-numeric string
            // makes Float.parseFloat throw NumberFormatException.
            if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !mzRegistrationBrandProps.getInfoLabelTextSize().equals("")) {
                registrationIdTV.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
            }
        }
    }

    /**
     * Built on the activity from RegistrationSpecs rather than the adapter's own;
     * setCancelable(false) means only the two buttons close it.
     */
    public void confirmDelete(final int position){

        String yesLabel =
                RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_YES);
        String cancelLabel =
                RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CANCEL);
        final AlertDialog alertDialog = new AlertDialog.Builder(RegistrationSpecs.getInstance()
                .getActivityInstance()).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources()
                .getString(R.string.REGISTRATION_CONFIRM_DEL_MSG));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, yesLabel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();

                        // Removal happens first so the redraw that notifyDataSetChanged triggers
                        // reads the updated data.
                        fragment.removeRelatedID(position);
                        notifyDataSetChanged();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelLabel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

}
