/*
 * Supplies grid cells that each show a title and a text glyph drawn with the given typeface, with
 * the picture view hidden. getView inflates a new cell on every call and stores its views in
 * instance fields. setBranding then reads the "gridViewCard" object of the branding.json asset to
 * colour and size those same views, so the fields always describe the most recently built cell.
 * Item data comes from a map keyed by position, whose list holds the title at index 1 and the
 * glyph text at index 2.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.widget.MZSelector;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MZGridAdapter extends BaseAdapter {

    AppCompatActivity mActivity;
    LinkedHashMap<Integer, List> mGridItemsMap;
    /**
     * These view fields are overwritten by each getView call and read by setBranding and
     * setBorderChanges, so those methods only act on the cell most recently inflated.
     */
    ImageView gridImage;
    TextView txtGridTitle;
    TextView txt_ttf_icon;
    Typeface mTypeface;
    CardView mainParent;

    /**
     * Colour and size defaults that setBranding overwrites. Because they are fields, a value read
     * while building one cell carries over to later cells.
     */
    int gridIconPressedColor = Color.parseColor("#000000");
    int defaultColor = Color.parseColor("#000000");
    int gridBorder=Color.parseColor("#000000");
    int gridbg=Color.parseColor("#FFFFFF");
    int titleDefaultColor=Color.GRAY;
    int GridTitlePressedColor=Color.GRAY;
    /**
     * Both sizes go to TextView.setTextSize(float), so they are scaled pixels: 50 gives a 50sp
     * glyph and 14 a 14sp title.
     */
    int iconSize=50;
    int titleSize=14;

    public MZGridAdapter(AppCompatActivity activity, LinkedHashMap<Integer, List> gridItemsMap, Typeface typeface) {
        mGridItemsMap = gridItemsMap;
        mTypeface = typeface;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // The count is the map size, so the map needs the keys 0 to size-1; a gap makes
        // get(position) return null in getItem and getView.
        return mGridItemsMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title, element 1 of the list stored under the boxed position key, not the
        // entry at that iteration index.
        return mGridItemsMap.get(position).get(1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call and convertView is not reused, so nothing from an
        // earlier cell remains in it.
        convertView = layoutInflater.inflate(R.layout.left_nav_grid_item,null);
        mainParent=(CardView)convertView.findViewById(R.id.card_view);
        gridImage = (ImageView)convertView.findViewById(R.id.home_bkgrnd_img);
        txtGridTitle = (TextView)convertView.findViewById(R.id.homeItemName);
        txt_ttf_icon=(TextView)convertView.findViewById(R.id.txt_ttf_bg_image);
        // The glyph text view is shown and the picture view removed from layout, so the icon is
        // rendered as a font character.
        txt_ttf_icon.setTypeface(mTypeface);
        txt_ttf_icon.setVisibility(View.VISIBLE);
        gridImage.setVisibility(View.GONE);
        txtGridTitle.setText((String)mGridItemsMap.get(position).get(1));
        txt_ttf_icon.setText((String)mGridItemsMap.get(position).get(2));
        // The branding asset is read and parsed for each cell. A missing "gridViewCard" key throws
        // JSONException, which is logged, and the cell keeps its layout's own colours.
        String brandingFileContent = CommonUtilities.getInstance().getJsonFromLoaddedAssets(mActivity,"branding.json");
        JSONObject brandingObject = CommonUtilities.getInstance().getJsonObject(brandingFileContent);
        try {
            JSONObject gridCardObject=brandingObject.getJSONObject("gridViewCard");
            setBranding(gridCardObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole item list is kept as the tag, so click handlers can reach every element, not
        // only the title.
        convertView.setTag(mGridItemsMap.get(position));
        return convertView;
    }

    /**
     * Must run after getView has assigned mainParent, txtGridTitle and txt_ttf_icon.
     * JSONObject.get throws for an absent key rather than returning null, so the first missing key
     * ends the method through the catch and leaves the later colours and sizes unapplied.
     */
    private void setBranding( JSONObject gridCardObject){
        if(gridCardObject!=null){
            try {
                // The text "null", as JSONObject.NULL prints, counts as no colour and makes the
                // card transparent. Any other value must be a string Color.parseColor accepts,
                // such as "#FFFFFF".
                if(gridCardObject.get("backgroundColor")!=null && !gridCardObject.get("backgroundColor").toString().equalsIgnoreCase("null")){
                    mainParent.setCardBackgroundColor(Color.parseColor(gridCardObject.get("backgroundColor").toString()));
                }else{
                    mainParent.setCardBackgroundColor(Color.TRANSPARENT);
                }
                if(gridCardObject.get("gridTitleDefaultColor")!=null){
                    defaultColor=Color.parseColor(gridCardObject.get("gridTitleDefaultColor").toString());
                }
                if(gridCardObject.get("gridIconSelectedColor")!=null){
                    GridTitlePressedColor=Color.parseColor(gridCardObject.get("gridIconSelectedColor").toString());
                }
                if(gridCardObject.get("gridTitleDefaultColor")!=null){
                    titleDefaultColor=Color.parseColor(gridCardObject.get("gridTitleDefaultColor").toString());
                }
                if(gridCardObject.get("gridIconSize")!=null){
                    iconSize=Integer.parseInt(gridCardObject.get("gridIconSize").toString());
                }
                if(gridCardObject.get("gridTitleSize")!=null){
                    titleSize=Integer.parseInt(gridCardObject.get("gridTitleSize").toString());
                }
                // Both selectors share the pressed colour. The glyph starts from defaultColor and
                // the title from titleDefaultColor, and both were read from gridTitleDefaultColor
                // above.
                ColorStateList textColorStateList = MZSelector.getInstance().textSelector(defaultColor, GridTitlePressedColor);
                ColorStateList txtTitleColorstateList = MZSelector.getInstance().textSelector(titleDefaultColor, GridTitlePressedColor);
                txtGridTitle.setTextColor(txtTitleColorstateList);
                txtGridTitle.setTypeface(Typeface.create(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD));
                txt_ttf_icon.setTextColor(textColorStateList);
                txt_ttf_icon.setTextSize(iconSize);
                txtGridTitle.setTextSize(titleSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds two GradientDrawables with the argument 8 and the gridbg fill, one edged with
     * gridBorder and one with GridTitlePressedColor. It combines them into a StateListDrawable
     * through MZSelector and gives the card 10-pixel margins with a parent-filling size.
     */
    private void setBorderChanges(){
        GradientDrawable st1= MZSelector.getInstance().getBackgroundToView(8, gridbg, gridBorder);
        GradientDrawable st2= MZSelector.getInstance().getBackgroundToView(8, gridbg, GridTitlePressedColor);
        StateListDrawable selectorDrawable = MZSelector.getInstance().getBackgroundDrawable(st1,st2);

        mainParent.setBackground(selectorDrawable);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10,10,10,10);
        mainParent.setLayoutParams(layoutParams);
    }

}
