/*
 * Binds an array of dashboard records to cards in a RecyclerView. Each card gets a multi-line
 * description built from the record's fields, a language label, a like star, a download icon and a
 * cover image loaded with Glide. The array sits in one field that getItem, getItemCount,
 * onBindViewHolder and removeView all read, and removeView swaps it for a shorter copy. Card taps
 * go to caller-supplied listeners with the record or position as the view's tag, and image taps
 * open a full-screen zoomable dialog. Records whose count is zero are dimmed and ignore these
 * taps.
 */
package com.selvimex.agcoadvance.adapter;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.ZoomImageView;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ServiceInfoAdapter extends RecyclerView.Adapter<ServiceInfoAdapter.ServiceInfoViewHolder> {
    private AppCompatActivity mActivity;
    private DashboardRecord[] mDashboardList;
    /**
     * Maximum characters kept from the brand, machine type, series and model text before the rest
     * is cut and an ellipsis added.
     */
    private int MaxChars = 22;
    private Typeface mTypeface;
    /**
     * Both listeners are optional: when one is null, the matching tap or long press is ignored.
     */
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mLongClickListener;
    /**
     * Set only by the constructor that takes a document type and passed on to the language lookup;
     * it stays null with the other constructors.
     */
    private String mSelectedType;
    /**
     * Computed only in the document-type constructor, so with the other two it stays false and
     * every download icon is hidden.
     */
    private boolean isOfflineEnabled;

    public ServiceInfoAdapter(AppCompatActivity mActivity, DashboardRecord[] mDashboardList, Typeface mTypeface, View.OnClickListener mOnClickListener) {
        this.mActivity = mActivity;
        this.mDashboardList = mDashboardList;
        this.mTypeface = mTypeface;
        this.mOnClickListener = mOnClickListener;
    }

    public ServiceInfoAdapter(AppCompatActivity mActivity, DashboardRecord[] mDashboardList, Typeface mTypeface, View.OnClickListener mOnClickListener, View.OnLongClickListener longClickListener) {
        this.mActivity = mActivity;
        this.mDashboardList = mDashboardList;
        this.mTypeface = mTypeface;
        this.mOnClickListener = mOnClickListener;
        this.mLongClickListener = longClickListener;
    }

    /**
     * Queries Couchbase once, at construction, whether offline storage is enabled for the current
     * item source; later changes are not picked up by this adapter.
     */
    public ServiceInfoAdapter(AppCompatActivity mActivity, DashboardRecord[] mDashboardList, String doctype, Typeface mTypeface, View.OnClickListener mOnClickListener) {
        this.mActivity = mActivity;
        this.mDashboardList = mDashboardList;
        this.mTypeface = mTypeface;
        this.mSelectedType = doctype;
        isOfflineEnabled = CouchbaseHandler.getInstance().isOfflineEnableForSB(mActivity, KnowledgeCenterSpecs.getInstance().getItemSrc());
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public ServiceInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View serviceInfoItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fav_book_item, parent, false);
        return new ServiceInfoViewHolder(serviceInfoItem);
    }

    /**
     * Caches every view of one card so binding does not repeat the lookups; the icon text views
     * get the shared typeface so the icon strings set during binding render in it.
     */
    public class ServiceInfoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout actionsLayout;
        RelativeLayout mainLayout;
        CardView ll_decp_layout;
        CardView iv_card;
        TextView topics;
        TextView description;
        TextView icon_eye;
        TextView icon_language;
        TextView offline_language;
        TextView icon_star;
        TextView icon_download;
        ImageView image;

        public ServiceInfoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.srvc_info_item_iv);
            description = (TextView)itemView.findViewById(R.id.srvc_info_item_txt_description);
            actionsLayout = (LinearLayout)itemView.findViewById(R.id.srvc_info_item_actions_layout);
            topics = (TextView)itemView.findViewById(R.id.srvc_info_item_txt_topics);
            mainLayout = (RelativeLayout)itemView.findViewById(R.id.srvc_info_item_main_ll);
            ll_decp_layout = (CardView)itemView.findViewById(R.id.srvc_info_item_descp_layout);
            iv_card = (CardView)itemView.findViewById(R.id.srvc_info_item_iv_card);
            icon_star = (TextView)itemView.findViewById(R.id.srvc_info_item_star);
            icon_eye = (TextView)itemView.findViewById(R.id.srvc_info_item_eye);
            icon_download = (TextView)itemView.findViewById(R.id.srvc_info_item_dwnld);
            icon_language = (TextView)itemView.findViewById(R.id.srvc_info_item_globe);
            offline_language = (TextView)itemView.findViewById(R.id.offline_language);
            icon_eye.setTypeface(mTypeface);
            icon_language.setTypeface(mTypeface);
            icon_star.setTypeface(mTypeface);
            icon_download.setTypeface(mTypeface);
        }
    }

    /**
     * Returns null when the array is null or empty; otherwise it indexes directly, so the position
     * must be in range.
     */
    public DashboardRecord getItem(int position) {
        if(mDashboardList!= null && mDashboardList.length > 0)
            return mDashboardList[position];
        else
            return null;
    }

    /**
     * Builds an array one shorter and copies every entry except the one at position: with three
     * records and position 1, entries 0 and 2 remain. It needs a non-empty array and a valid
     * position, and notifyDataSetChanged then rebinds every row.
     */
    public void removeView(int position){
        if (mDashboardList != null){
            DashboardRecord[] tempArray = new DashboardRecord[mDashboardList.length -1];
            int index = 0;
            for(int i=0; i<mDashboardList.length; i++) {
               if(position != i){
                   tempArray[index] = mDashboardList[i];
                   index++;
               }
            }
            mDashboardList = tempArray;
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(final ServiceInfoViewHolder infolistViewHolder, final int position) {
        // Any exception while binding is only printed, so the row keeps whatever was set before
        // the failure.
        try {
            final DashboardRecord dashboardRecord = mDashboardList[position];
            if (dashboardRecord != null) {
                // Must run before handleDownloadIcon: it makes the download icon visible for
                // records with a nonzero count, and handleDownloadIcon may then hide it again.
                handleForegroundColor(infolistViewHolder, dashboardRecord);
                String txtOnScreen = "";
                if (dashboardRecord.getLanguages() != null && !dashboardRecord.getLanguages().isEmpty()){
                    // The languages are copied into a list so the first one can be taken; only
                    // that one is localized, with an empty fallback, and shown.
                    List<String> languages = new ArrayList<>(dashboardRecord.getLanguages());
                    String language = LocalizationHelper.getInstance().getLocaleString(languages.get(0), "");
                    infolistViewHolder.offline_language.setText(language);
                    infolistViewHolder.offline_language.setVisibility(View.VISIBLE);
                } else {
                    infolistViewHolder.offline_language.setVisibility(View.GONE);
                }
                // The description is built one line per field, and the title is kept whole.
                if (dashboardRecord.getTitle() != null && !dashboardRecord.getTitle().isEmpty()){
                    txtOnScreen += dashboardRecord.getTitle()+"\n";
                }
                if (dashboardRecord.getBrandName() != null) {
                    String brandName = dashboardRecord.getBrandName();
                    // For example, a 30-character brand name becomes its first 22 characters
                    // followed by "...".
                    brandName = (brandName.length() > MaxChars) ? (brandName.substring(0, MaxChars) + "...") : brandName;
                    txtOnScreen += brandName + "\n";
                }
                if (dashboardRecord.getMachineType() != null) {
                    String machineType = dashboardRecord.getMachineType();
                    machineType = (machineType.length() > MaxChars) ? (machineType.substring(0, MaxChars) + "...") : machineType;
                    txtOnScreen += machineType + "\n";
                }
                if (dashboardRecord.getSeriesName() != null) {
                    String seriesName = dashboardRecord.getSeriesName();
                    seriesName = (seriesName.length() > MaxChars) ? (seriesName.substring(0, MaxChars) + "...") : seriesName;
                    txtOnScreen += seriesName + "\n";
                }
                if (dashboardRecord.getModels() != null && !dashboardRecord.getModels().isEmpty()) {
                    // The list's toString with the brackets stripped, so [A, B] becomes "A, B".
                    // Models end without a newline, which is why later fields start with one.
                    String serviceModels = dashboardRecord.getModels().toString().replaceAll("[\\[\\]]", "");
                    if (serviceModels.length() > MaxChars)
                        txtOnScreen += serviceModels.substring(0, MaxChars) + " ...";
                    else
                        txtOnScreen += serviceModels;
                }
                // Part numbers are added on their own line in the same bracket-free form, with no
                // length cut.
                if (dashboardRecord.getPartNumbers() != null && !dashboardRecord.getPartNumbers().isEmpty() && !dashboardRecord.getPartNumbers().toString().isEmpty()) {
                    txtOnScreen += "\n" + dashboardRecord.getPartNumbers().toString().replaceAll("[\\[\\]]", "");
                }
                if (dashboardRecord.getPublicationID() != null && !dashboardRecord.getPublicationID().isEmpty()) {
                    txtOnScreen += "\n" + dashboardRecord.getPublicationID();
                }
                if (dashboardRecord.getFormatType() != null && !dashboardRecord.getFormatType().isEmpty()) {
                    txtOnScreen += "\n" + dashboardRecord.getFormatType();
                }
                infolistViewHolder.description.setText(txtOnScreen);
                infolistViewHolder.topics.setText("Topics : " + dashboardRecord.getCount());
                // A tap hands the bound record to the caller's listener as the view tag; records
                // with a zero count are ignored.
                infolistViewHolder.ll_decp_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickListener != null && dashboardRecord.getCount() != 0) {
                            v.setTag(dashboardRecord);
                            mOnClickListener.onClick(v);
                        }
                    }
                });

                // Passes the position captured at bind time, not the record, as the tag. Returning
                // false reports the long press as not consumed.
                infolistViewHolder.ll_decp_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(mLongClickListener != null && dashboardRecord.getCount() != 0){
                            v.setTag(position);
                            mLongClickListener.onLongClick(v);
                        }
                        return false;
                    }
                });

                // Language lookup runs even for zero-count records and uses mSelectedType, which
                // is null unless the document-type constructor was used.
                infolistViewHolder.icon_language.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZipDownloadHandler.getInstance().getKnowledgeLanguages(mActivity, dashboardRecord, mSelectedType, null);
                    }
                });

                // Opens the full-screen cover dialog only for records with a nonzero count.
                infolistViewHolder.iv_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dashboardRecord.getCount() != 0) {
                            showImageDialog(dashboardRecord);
                        }
                    }
                });

                // A case-insensitive "Like" shows the full star in the selected colour; anything
                // else, including null, shows the outline star faded.
                if(dashboardRecord.getUserLiked()!= null && dashboardRecord.getUserLiked().equalsIgnoreCase("Like")){
                    infolistViewHolder.icon_star.setText(mActivity.getString(com.selvimex.iot.R.string.icon_rating_star_full));
                    infolistViewHolder.icon_star.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
                }else{
                    infolistViewHolder.icon_star.setText(mActivity.getString(com.selvimex.iot.R.string.icon_rating_star));
                    infolistViewHolder.icon_star.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.faded_black));
                }
                handleDownloadIcon(infolistViewHolder, dashboardRecord);
                // A tap fetches the record's index HTML. On a non-null result every row is
                // rebound, so handleDownloadIcon can show the downloaded state.
                infolistViewHolder.icon_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(dashboardRecord.getCount() != 0) {
                            ZipDownloadHandler.getInstance().getIndexHtmlFile(mActivity, dashboardRecord, new UpdateListener() {
                                @Override
                                public void updateFinished(Object result) {
                                    if (result != null)
                                        notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
                // The cover is loaded last, after all text and listeners are set.
                setImage(dashboardRecord, infolistViewHolder.image);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When offline storage is on and the record has series publications, it shows the done icon if
     * a Couchbase document exists under the formatted filename, and the plain download icon
     * otherwise. In all other cases it hides the icon. It never makes the icon visible;
     * handleForegroundColor does that on each bind.
     */
    private void handleDownloadIcon(ServiceInfoViewHolder infolistViewHolder, DashboardRecord dashboardRecord) {
        if (infolistViewHolder != null) {
            if (isOfflineEnabled) {
                if (dashboardRecord.getSeriesPublications() != null && !dashboardRecord.getSeriesPublications().isEmpty()) {
                    String fileName = ZipDownloadHandler.getInstance().getFormattedFilename(mActivity, dashboardRecord);
                    if (CouchbaseHandler.getInstance().getDocumentIfExist(fileName,  KnowledgeCenterSpecs.getInstance().getItemSrc()) != null) {
                        infolistViewHolder.icon_download.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.ICON_DOWNLOAD_DONE));
                    } else {
                        infolistViewHolder.icon_download.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.ICON_DOWNLOAD));
                    }
                } else {
                    infolistViewHolder.icon_download.setVisibility(View.GONE);
                }
            } else {
                infolistViewHolder.icon_download.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a full-screen dialog with a translucent background showing the cover in a zoomable
     * view. Close only dismisses it. Open sets the shared item source from the record's doc type,
     * loads the record's index file and then dismisses.
     */
    private void showImageDialog(final DashboardRecord record) {
        final Dialog imageDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // requestFeature has to come before setContentView; Android rejects window features
        // requested after content is added.
        imageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(com.selvimex.iot.R.color.trans_black)));
        View image_dialog_layout = mActivity.getLayoutInflater().inflate(R.layout.srvc_image_dialog_item, null);
        imageDialog.setContentView(image_dialog_layout);

        ZoomImageView image = (ZoomImageView) image_dialog_layout.findViewById(R.id.iv_dialog_item);
        Button btnclose = (Button) image_dialog_layout.findViewById(R.id.btn_close_dialog_item);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
            }
        });
        Button btnopen = (Button) image_dialog_layout.findViewById(R.id.btn_open_dialog_item);
        btnopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnowledgeCenterSpecs.getInstance().itemSrc = Utils.getInstance().getItemSrcFromDoctype(record);
                ZipDownloadHandler.getInstance().loadIndexFile(mActivity, record, false);
                imageDialog.dismiss();
            }
        });
        setImage(record, image);
        image.setDoubleTapEnabled(true);
        image.zoomTo(5, 50);
        imageDialog.show();
    }

    /**
     * Loads the cover from the server only when the device is online and the cover is not the
     * default book_coverpage.jpg. Otherwise it treats the cover as a local file path. With a null
     * cover the image view is cleared; with an empty cover nothing is loaded.
     */
    private void setImage(DashboardRecord record, ImageView image) {
        String baseURL = CommonUtilities.getInstance().getBaseURL(mActivity);
        String coverPage = record.getCoverPage();
        if (coverPage != null) {
            if (ConnectionManager.getInstance().isInternetAvailable(mActivity) && !(coverPage.contains("book_coverpage.jpg"))) {
                // The cover path is appended as is: a cover of a/b.jpg gives baseURL +
                // /knowledge/s3/retrieve?path=a/b.jpg.
                String imageUrl = baseURL + "/knowledge/s3/retrieve?path=" + record.getCoverPage();
                Glide.with(mActivity)
                        .load(imageUrl)
                        .placeholder(com.selvimex.iot.R.drawable.no_preview)
                        .error(com.selvimex.iot.R.drawable.no_preview)
                        .fitCenter()
                        .dontAnimate()
                        .into(image);
            } else if(record.getCoverPage() != null && !record.getCoverPage().isEmpty()) {
                // Offline, or with the default cover, the cover string is read as a local file,
                // and a progress drawable shows while it loads.
                Glide.with(mActivity)
                        .load(new File(record.getCoverPage()))
                        .placeholder(com.selvimex.iot.R.drawable.progressbar_drawable_medium)
                        .error(com.selvimex.iot.R.drawable.no_preview)
                        .fitCenter()
                        .dontAnimate()
                        .into(image);
            }
        } else {
            // Clearing cancels any pending Glide load, so a recycled view is not filled later with
            // an earlier record's cover.
            Glide.with(mActivity).clear(image);
            image.setImageDrawable(null);
        }
    }

    /**
     * Zero-count records get a translucent gray foreground over the description and image, and
     * their download and star icons are hidden. Other records get a transparent foreground with
     * both icons visible, which undoes a recycled row's dimming.
     */
    private void handleForegroundColor(ServiceInfoViewHolder infolistViewHolder, DashboardRecord dashboardRecord) {
        if (dashboardRecord.getCount() == 0) {
            infolistViewHolder.ll_decp_layout.setForeground(mActivity.getResources().getDrawable(com.selvimex.iot.R.color.trans_gray));
            infolistViewHolder.iv_card.setForeground(mActivity.getResources().getDrawable(com.selvimex.iot.R.color.trans_gray));
            infolistViewHolder.icon_download.setVisibility(View.GONE);
            infolistViewHolder.icon_star.setVisibility(View.GONE);
        } else {
            infolistViewHolder.ll_decp_layout.setForeground(mActivity.getResources().getDrawable(com.selvimex.iot.R.color.trans));
            infolistViewHolder.iv_card.setForeground(mActivity.getResources().getDrawable(com.selvimex.iot.R.color.trans));
            infolistViewHolder.icon_download.setVisibility(View.VISIBLE);
            infolistViewHolder.icon_star.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no array was given.
        return mDashboardList!=null?mDashboardList.length:0;
    }
}
