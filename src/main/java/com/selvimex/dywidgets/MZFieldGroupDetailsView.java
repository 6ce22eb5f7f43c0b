/*
 * Renders a field group inline as a dynamic widget: getView inflates a container layout and, when
 * the group has child fields, addFiledsAsViews appends one widget per child in list order. Every
 * child is rendered with no hidden or display-condition filtering, and ids come from each child's
 * position combined with a type offset.
 */
package com.selvimex.dywidgets;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;

public class MZFieldGroupDetailsView extends MZDynamicView {
    AppCompatActivity mzContext;
    LinearLayout containerLayout;
    LayoutInflater mzInfalter;
    MZMetaField fieldObj;
    Typeface typeface;
    ArrayList<MZMetaAttrs> attrArr;
    MZDomainUtils domUtils;
    int idNum;

    /**
     * Reads the metadata's attributes eagerly, so obj must be non-null; the typeface is loaded
     * here as well.
     */
    public MZFieldGroupDetailsView(AppCompatActivity context, MZMetaField obj, MZDomainUtils domUtils)  {
        mzContext = context;
        mzInfalter = (LayoutInflater) mzContext.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        fieldObj = obj;
         typeface =Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
        attrArr = fieldObj.getAttrs();
        this.domUtils = domUtils;


    }

    /**
     * Errors while building children are printed, and the layout is returned with whatever
     * children were added before the failure.
     */
    @Override
    public View getView(int idNumber) throws UIException{
        idNum = idNumber;
        View  layout = mzInfalter.inflate(R.layout.mzfieldgroup_details_view, null);

        // With no child list, the inflated layout is returned empty.
        if (fieldObj.getFieldList() != null) {

            containerLayout = (LinearLayout) layout.findViewById(R.id.containerLayout);
            try {
                addFiledsAsViews(containerLayout, fieldObj.getFieldList(), domUtils, idNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layout;

    }

    /**
     * Ids are id + index * 6 + type offset. With id 100, a catalog at index 0 gets 101 and a date at
     * index 1 gets 108.
     */
    public void  addFiledsAsViews(LinearLayout containerLayout, MZMetaField[] fields, MZDomainUtils domUtil, int id) throws Exception {

        View view;

        for(int i=0; i<fields.length; i++) {

            // Types are lowercased before matching, so "Catalog" and "catalog" both give a catalog
            // widget.
            switch (fields[i].getType().toLowerCase()) {

                case "catalog" :

                    MZCatalogView marginView = new MZCatalogView(mzContext, fields[i], domUtil);
                    view = marginView.getView( id+i*6+1);
                    view.setTag(fields[i]);

                    break;

                case "date" :
                    MZDateView mzDateView = new MZDateView(mzContext , fields[i], domUtil);
                    view = mzDateView.getView( id+i*6+2 );
                    view.setTag(fields[i]);
                    break;

                case "text":
                    MZEditTextWithLable mzEditText = new MZEditTextWithLable(mzContext, fields[i], domUtil);
                    view = mzEditText.getView( id+i*6+3);
                    view.setTag(fields[i]);
                    break;
                case "lookup" :

                    MZLookupView mzLookUp = new MZLookupView(mzContext, fields[i], domUtil);

                    view = mzLookUp.getView( id+i*6+4);
                    view.setTag(fields[i]);
                    break;


                case "label" :
                    MZLabel textView = new MZLabel(mzContext, fields[i], domUtil);
                    view = textView.getView(id+i*6+5);
                    view.setTag(fields[i]);
                    break;
                // Unknown types render as a label with offset 6; since offsets run 1 to 6 and the
                // stride is 6, ids never repeat within one list: with id 100, a default at index 0
                // gets 106 and a catalog at index 1 gets 107.
                default:
                    textView = new MZLabel(mzContext, fields[i], domUtil);
                    view = textView.getView( id+i*6+6);
                    view.setTag(fields[i]);
                    break;

            }

            // Views are appended in field order, so on-screen order follows the metadata list.
            containerLayout.addView(view);

        }


    }

}
