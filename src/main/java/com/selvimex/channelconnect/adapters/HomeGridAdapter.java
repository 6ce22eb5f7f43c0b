/*
 * Builds the tiles of the home grid or the left navigation menu from an ordered map of position to
 * item list. Each list holds a smart block source key at index 0 and a display name at index 1.
 * getView inflates one of two layouts and stores the new row's container, icon and label views in
 * instance fields. It then calls applyBranding, optionally setLeftDrawerChanges, and
 * selectionHighlights, which all act on those fields, so they must run after the lookups and in
 * that order. The left-menu border and the selection color come last, so they override any
 * background or text color that branding set.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvimex.Constants;
import com.selvimex.SmartBloxManager;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZSelector;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The view fields below are overwritten on every getView call and always point at the most
 * recently inflated row, so the helper methods are only meaningful right after getView has looked
 * those views up.
 */
public class HomeGridAdapter extends BaseAdapter implements Constants {
    public Context context;
    public FrameLayout fadeLaout;
    /**
     * Keyed by position: getView reads griditems.get(i), so keys are expected to run from 0 to
     * size minus 1; a missing key yields null and the following get(0) throws.
     */
    public LinkedHashMap<Integer, List> griditems;
    public ImageView home_bkgrnd_img;
    public TextView homeItemName;
    public boolean[] rolesArray;
    private final int SMART_BLOCK_POS_IN_JSON = 2;
    /**
     * Index in each item list of the name first written to homeItemName; index 0 holds the source
     * key that applyBranding and selectionHighlights compare against.
     */
    private final int SMART_BLOCK_NAME = 1;
    private final int TTF_FONT_POS = 0;
    public LinearLayout gridrelative;
    /**
     * Chooses both the inflated layout and whether the bordered left-drawer background is applied.
     */
    boolean isLeftMenu;
    RelativeLayout griditemllayout;

    /**
     * Only a placeholder; getView replaces it with the brand manager's instance before it is used.
     */
    private MZHomeListBrandProperties mzHomeListBrandProps = new MZHomeListBrandProperties();

    /**
     * The caller's map is kept by reference, so later changes to it show up in getCount and
     * getView.
     */
    public HomeGridAdapter(Context context,
                           LinkedHashMap<Integer, List> flist, boolean isLeftMenu) {
        this.context = context;
        this.griditems = flist;
        this.isLeftMenu = isLeftMenu;
    }

    @Override
    public int getCount() {
        // One tile per map entry; an empty map gives an empty grid.
        return griditems.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; a tile's source key can be read instead from the view tag set
        // in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view argument is not reused, so
        // each call rebinds the shared view fields to this row. Passing null as parent means the
        // layout's root layout parameters are not applied from a parent.
        grid = inflater.inflate(getLayout(), null);
        gridrelative = (LinearLayout) grid.findViewById(R.id.rl_gridviewbg);
        home_bkgrnd_img = (ImageView) grid.findViewById(R.id.home_bkgrnd_img);
        homeItemName = (TextView) grid.findViewById(R.id.homeItemName);

        // The source key selects the icon and label in applyBranding and decides the highlight in
        // selectionHighlights.
        String brand_sb_name = griditems.get(i).get(0).toString();
        // Branding properties are fetched again for each row, so the latest values from the brand
        // manager apply.
        mzHomeListBrandProps = (MZHomeListBrandProperties) ChannelConnectActivity.getInstance().brandManager.getBrandingProperties(MZHomeListBrandProperties.class.getName());
        // The plain name is set first so that applyBranding can replace it with a localized label;
        // when no label is found it stays as written here.
        homeItemName.setText((String) (griditems.get(i).get(SMART_BLOCK_NAME)));
        applyBranding(grid, brand_sb_name, mzHomeListBrandProps);
        // The default tag carries the row's source key, while the keyed tag below carries the
        // whole item map. The key is the label view's id, which is an app resource id as
        // setTag(int, Object) requires.
        grid.setTag(griditems.get(i).get(0));
        grid.setTag(homeItemName.getId(), griditems);
        // Runs after applyBranding, so for the left menu the bordered drawable replaces any
        // branding background color set on gridrelative.
        if(isLeftMenu){
            setLeftDrawerChanges();
        }
        // Runs last, so its text color overrides any name color set by applyBranding.
        selectionHighlights(brand_sb_name);
        return grid;
    }

    /**
     * Left menu rows use left_nav_grid_item and home grid tiles use cc_custom_home_grid; both are
     * expected to contain the three views looked up in getView.
     */
    private int getLayout() {
        if (isLeftMenu) return R.layout.left_nav_grid_item;
        else
            return R.layout.cc_custom_home_grid;
    }

    public void selectionHighlights(String brandName) {
        // Case-insensitive match against the currently selected smart block; if the selected value
        // is null, equalsIgnoreCase returns false and the selector branch is taken.
        if (brandName.equalsIgnoreCase(SmartBloxManager.getInstance().getSelectedSmartBloxSrc())) {
            // The current tile gets a fixed orange text color, with no state changes.
            homeItemName.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.orange));
        } else {
            // Other tiles get a state-based color list built from the unselected and selected
            // colors, so their text can follow view state.
            ColorStateList colorStateList = MZSelector
                    .getInstance().textSelector(
                            ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_nav_menu_title_color), /* default unselected color */
                            ChannelConnectActivity.getInstance().getResources().getColor(R.color.orange) /* selected color */
                    );
            homeItemName.setTextColor(colorStateList);
        }
    }

    public void setLeftDrawerChanges() {
        // A new drawable is built per row with a corner radius of 8 pixels, a 3 pixel grey stroke
        // and a white fill, and it replaces the container's whole background.
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(8.0f);
        border.setStroke(3,
                ChannelConnectActivity.getInstance().getResources().getColor(R.color.border_grey)); // Border color
        border.setColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));
        gridrelative.setBackground(border);
    }

    /**
     * Chooses the tile icon and often a localized label from the source key, then applies branding
     * for the background color, background image or text size. Any exception ends the method
     * early, leaving whatever was already set on the row and still letting getView return it.
     */
    public void applyBranding(View view, String brand_sb_name, MZHomeListBrandProperties homeListBrandProperties) {
        try {
            // Branches are tried in order and compare case-insensitively, so "SB_REGISTRATION"
            // also matches here.
            if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_registration")) {
                // The label and icon are set only inside this check. If the property getter
                // returns null, trim() throws, and the catch at the end skips every remaining
                // branding step for this row.
                if (homeListBrandProperties.getSb_TTFNameRegistration().trim() != null) {
                    // Looks up the display value for the label key; a null result leaves the
                    // list's name in place.
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_REGISTRATION)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_REGISTRATION)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.registration));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_product_information")) {
                // No branding property is checked for this key, so the label and icon are applied
                // whenever it matches.
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        context.getResources().getString(R.string.product_360)) != null)
                    homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.product_360)));
                home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.knoweldge));
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_inspection")) {
                // Only the icon changes here, so the name from the item list is shown as it is.
                if (homeListBrandProperties.getSb_TTFNameInspection().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.inspection));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_forms")) {
                // Forms use the inspection property and the inspection icon, but take their label
                // from the LABEL_PDI key.
                if (homeListBrandProperties.getSb_TTFNameInspection().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_PDI)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_PDI)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.inspection));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_parts")) {
                // sb_parts, sb_parts_catalog and sb_parts_order all show the parts icon, but only
                // sb_parts replaces the label.
                if (homeListBrandProperties.getSb_TTFNamePartsOrder().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_PARTS_ORDER)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_PARTS_ORDER)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.parts));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_locator")) {
                if (homeListBrandProperties.getSb_TTFNameLocator().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_LOCATOR)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_LOCATOR)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.locator));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_support")) {
                if (homeListBrandProperties.getSb_TTFNameSupport().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_SUPPORT)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_SUPPORT)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.support));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_live_support")) {
                // One of the few branches with a literal fallback: a null lookup shows "On Video"
                // rather than the list's name.
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        context.getResources().getString(R.string.LABEL_LIVE_SUPPORT)) != null)
                    homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_LIVE_SUPPORT)));
                else
                    homeItemName.setText("On Video");
                home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.support));

            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_parts_support")) {
                // Shares the support icon with sb_support and sb_live_support but leaves the label
                // unchanged.
                if (homeListBrandProperties.getSb_TTFNameSupport().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.support));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_service_quote")) {
                // Sets the icon only, with no property check and no label change.
                home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.service));
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_service")) {
                if (homeListBrandProperties.getSb_TTFNameService().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_SERVICE)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_SERVICE)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.service));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_service_order")) {
                {

                    // getLocaleString is given both the label key and a default string, and its
                    // result is written with no null check, unlike the getLabelDisplayValue
                    // branches.
                    homeItemName.setText(LocalizationHelper.getInstance().getLocaleString(
                            context.getResources().getString(R.string.LABEL_SERVICE_ORDER),
                            context.getResources().getString(R.string.SERVICE_ORDER)));

                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.service));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_warranty")) {
                if (homeListBrandProperties.getSb_TTFNameWarranty().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_WARRANTY)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_WARRANTY)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.warranty));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_offers")) {
                if (homeListBrandProperties.getSb_TTFNameOffers().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.offer));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_ratings")) {
                if (homeListBrandProperties.getSb_TTFNameRatings().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.commerce));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_parts_catalog")) {
                if (homeListBrandProperties.getSb_TTFNamePartsCatalog().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.parts));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_enhanced_schematics")) {
                // The schematics tile is gated on the parts catalog property and uses its own
                // icon.
                if (homeListBrandProperties.getSb_TTFNamePartsCatalog().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.semantics));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_parts_order")) {
                if (homeListBrandProperties.getSb_TTFNamePartsOrder().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.parts));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_knowledge_center")) {
                if (homeListBrandProperties.getSb_TTFNameKnowledge().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.knoweldge));
                    // When the named feature is enabled for the activity, the label is forced to
                    // "Knowledge", whatever name the item list provided.
                    if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                        homeItemName.setText("Knowledge");
                    }
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_my_products")) {
                // Like several branches below, this one is gated on the knowledge property rather
                // than one named for its own key.
                if (homeListBrandProperties.getSb_TTFNameKnowledge().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.Label_Myproducts)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.Label_Myproducts)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.myproducts));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_iot")) {
                if (homeListBrandProperties.getSb_TTFNameKnowledge().trim() != null) {
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.iot));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("calendar")) {
                home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.calendar));
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_service_plan")) {
                if (homeListBrandProperties.getSb_TTFNameKnowledge().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.Label_Serviceplan)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.Label_Serviceplan)));
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.plans));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_returns")) {
                // A null lookup falls back to the literal "Returns" instead of keeping the list's
                // name.
                if (homeListBrandProperties.getSb_TTFNamePartsOrder().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_RETURNS)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_RETURNS)));
                    else
                        homeItemName.setText("Returns");
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.sbreturn));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_compaign")) {
                // Matches the key spelled "sb_compaign"; a null lookup falls back to the literal
                // "Compaign".
                if (homeListBrandProperties.getSb_TTFNamePartsOrder().trim() != null) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(
                            context.getResources().getString(R.string.LABEL_COMPAIGN)) != null)
                        homeItemName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(context.getResources().getString(R.string.LABEL_COMPAIGN)));
                    else
                        homeItemName.setText("Compaign");
                    home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.campaign));
                }
            } else if (brand_sb_name != null && brand_sb_name.equalsIgnoreCase("sb_products")) {

                // Sets the icon only; no property check or label change. Keys matching no branch
                // keep the layout's default icon and the list's name.
                home_bkgrnd_img.setImageDrawable(ChannelConnectActivity.getInstance().getResources().getDrawable(R.drawable.products));

            }

            BrandingHelper.isEmptyOrNull(homeListBrandProperties.getSmartblockTTFColor());

            BrandingHelper.isEmptyOrNull(homeListBrandProperties.getSmartblockTTFSize());

            // Background branding has a fixed precedence: a grid background color wins, then a
            // background image, and only when neither is set is a text size applied.
            if (!BrandingHelper.isEmptyOrNull(homeListBrandProperties.getGridViewBGColor())) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a malformed
                // string throws IllegalArgumentException and ends the method in the catch. For the
                // left menu this color is later covered by the border drawable.
                gridrelative.setBackgroundColor(Color.parseColor(homeListBrandProperties.getGridViewBGColor()));
            } else {
                if (!BrandingHelper.isEmptyOrNull(homeListBrandProperties.getGridViewBGImge())) {
                    // Replaces the icon chosen by the key branches above with the branded image,
                    // so every tile shows the same branded image.
                    BrandingHelper.changeBrandIcon(home_bkgrnd_img, homeListBrandProperties.getGridViewBGImge().trim());
                    // The name color is parsed without an emptiness check; an empty or malformed
                    // value throws and is caught. selectionHighlights later overrides this color
                    // anyway.
                    homeItemName.setTextColor(Color.parseColor(homeListBrandProperties.getSmartblockNameColor()));
                }
                else {
                    if (!BrandingHelper.isEmptyOrNull(homeListBrandProperties.getSmartblockNameSize())) {
                       // setTextSize(float) uses scaled pixels, so a value of "14" gives 14sp; a
                       // non-numeric string throws NumberFormatException and is caught.
                       homeItemName.setTextSize(Float.parseFloat(homeListBrandProperties.getSmartblockNameSize()));
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so a row can be left partly branded without any visible
            // error.
            e.printStackTrace();
        }
    }
}
