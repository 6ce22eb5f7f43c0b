/*
 * Backs an expandable list where each group is one SerialInfoDomain and its children are the
 * DashboardRecord array that getRecords returns. getGroupView draws the localized group name,
 * child count, expand arrow and icon. getChildView inflates or reuses a row and passes it to
 * populateChildRows, which builds the description text, loads the cover with Glide and attaches
 * the row's click handlers. Those handlers set the shared KnowledgeCenterSpecs item source, may
 * copy a global model id from MachineHistoryViewActivity onto the record, and call
 * ZipDownloadHandler or FavoriteHandler. Their callbacks change the record and call
 * notifyDataSetChanged so rows redraw from it.
 */
package com.selvimex.agcoadvance.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.MachineHistoryViewActivity;
import com.selvimex.agcoadvance.domain.SerialInfoDomain;
import com.selvimex.androidutils.FavoriteHandler;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.ZoomImageView;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;

import java.util.List;

import models.FavoriteModel;

public class MHSerialInfoExpAdapter extends BaseExpandableListAdapter {

    /**
     * Activity used for resources, string lookups, Glide requests and the full-screen preview
     * dialog.
     */
    AppCompatActivity context;
    List<SerialInfoDomain> itemList;
    private View.OnClickListener mOnClickListener;
    private LayoutInflater mInflate;
    /**
     * Computed once in the constructor, so the download icon shows or hides by the offline setting
     * in force when the adapter was built.
     */
    private boolean isOfflineEnabled;
    /**
     * Reassigned on every getChildView call. Click handlers use the holder parameter captured in
     * populateChildRows instead, so they keep pointing at their own row.
     */
    ViewHolder holder = null;
    /**
     * Reassigned on every getGroupView call, like holder, and only used within that call.
     */
    GroupViewHolder groupViewHolder = null;
    /**
     * Reassigned each time showLanguageDialog runs; the Close button dismisses whatever dialog
     * this field references at the moment it is tapped.
     */
    Dialog alertDialog;

    /**
     * The offline flag is checked against whatever item source KnowledgeCenterSpecs holds at
     * construction time.
     */
    public MHSerialInfoExpAdapter(AppCompatActivity context, List<SerialInfoDomain> itemList, View.OnClickListener mOnClickListener) {
        this.context = context;
        this.itemList = itemList;
        this.mOnClickListener = mOnClickListener;
        this.isOfflineEnabled = CouchbaseHandler.getInstance().isOfflineEnableForSB(context, KnowledgeCenterSpecs.getInstance().getItemSrc());
        this.mInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list renders empty instead of failing.
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the length of the group's records array. A null group entry or a null array
        // gives 0, which also appears as "0" in the group header.
        if (itemList != null) {
            if (itemList.get(groupPosition) != null && itemList.get(groupPosition).getRecords() != null) {
                return itemList.get(groupPosition).getRecords().length;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a null entry, so callers must handle a null group.
        if (itemList != null && itemList.get(groupPosition) != null) {
            return itemList.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the record at the child position, or null when that array slot is null.
        if (itemList != null) {
            if (itemList.get(groupPosition) != null && itemList.get(groupPosition).getRecords()[childPosition] != null) {
                return itemList.get(groupPosition).getRecords()[childPosition];
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. With hasStableIds returning false, the list does not try to
        // track rows across data changes by id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The localized name is looked up with the group's locale code and its plain item name,
        // before any view work.
        String itemName = LocalizationHelper.getInstance().getLocaleString(itemList.get(groupPosition).getItemLocaleCode(), itemList.get(groupPosition).getItemName());
        final String count = String.valueOf(getChildrenCount(groupPosition));
        // Recycled header views carry their GroupViewHolder as a tag, so inflation and
        // findViewById happen only once per header view.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.mh_group_headers, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        groupViewHolder.lblListHeader.setText(itemName);
        if (count != null)
            groupViewHolder.countTv.setText(count);
        // The arrow is a glyph string from the icon font. Both branches set it because a recycled
        // header may come from a group in the other state.
        if (isExpanded) {
            groupViewHolder.mh_img_arrow.setText(context.getString(com.selvimex.iot.R.string.icon_arrow_up3));
        } else {
            groupViewHolder.mh_img_arrow.setText(context.getString(com.selvimex.iot.R.string.icon_arrow_down3));
        }
        // The icon text is only set when the group has one; otherwise a recycled header keeps the
        // text it already showed.
        if (itemList.get(groupPosition) != null && itemList.get(groupPosition).getItemIcon() != null)
            groupViewHolder.icon_tractor.setText(itemList.get(groupPosition).getItemIcon());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same tag-based reuse as the group header: a new row gets a ViewHolder and a recycled row
        // returns its stored one.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.service_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        populateChildRows(holder, itemList.get(groupPosition).getRecords(), groupPosition, childPosition);
        return convertView;
    }

    /**
     * Fills one child row from record list[childPosition] and rebinds every listener, because
     * recycled views still hold handlers from the record they showed before. A null record leaves
     * the row untouched.
     */
    private void populateChildRows(final ViewHolder holder, final DashboardRecord[] list, final int groupPosition, final int childPosition) {
        // Binding sets the shared item source to this group's code. Rows can bind in any order, so
        // each click handler sets it again before acting.
        KnowledgeCenterSpecs.getInstance().itemSrc = itemList.get(groupPosition).getItemCode();
        final DashboardRecord record = list[childPosition];
        if (record != null) {
            // Runs first so zero-count records get the gray overlay and hidden icons before the
            // rest of the binding; handleDownloadIcon later may hide the download icon again.
            handleForegroundColor(holder, record);
            // The description is one line per present field, in order: title, brand, machine type,
            // series, models, part numbers, publication id and format. For example, title "Guide",
            // brand "X" and models [A, B] give "Guide\nX\nA, B\n".
            String doc = "";
            if (record.getTitle() != null && !record.getTitle().isEmpty()) {
                doc += (record.getTitle() + "\n");
            }
            if (record.getBrandName() != null) {
                if (record.getTitle() != null && !record.getTitle().isEmpty())
                    doc += (record.getBrandName() + "\n");
                else
                    doc += (record.getBrandName() + "\n");
            }
            if (record.getMachineType() != null) {
                doc += record.getMachineType() + "\n";
            }
            if (record.getSeriesName() != null) {
                doc += record.getSeriesName() + "\n";
            }
            if (record.getModels() != null && !record.getModels().isEmpty()) {
                // List.toString gives "[a, b]" and the regex removes both brackets. With four or
                // more models the text is cut to at most 22 characters plus " ...". For example,
                // "M-1001, M-1002, M-1003, M-1004" becomes "M-1001, M-1002, M-1003 ...". Math.min
                // protects short strings.
                String models = record.getModels().toString().replaceAll("[\\[\\]]", "");
                if (record.getModels().size() >= 4) {
                    doc = doc + models.substring(0, Math.min(22, models.length())) + " ...\n";
                } else {
                    doc += models + "\n";
                }
            }
            // A list holding only a null element prints as "[null]". This check skips that case,
            // along with null and empty lists.
            if (record.getPartNumbers() != null && !record.getPartNumbers().isEmpty() && !record.getPartNumbers().toString().contains("[null]")) {
                doc += (record.getPartNumbers().toString().replaceAll("[\\[\\]]", "")) + "\n";
            }
            if (record.getPublicationID() != null && !record.getPublicationID().isEmpty()) {
                doc += (record.getPublicationID() + "\n");
            }
            if (record.getFormatType() != null && !record.getFormatType().isEmpty()) {
                doc += (record.getFormatType() + "\n");
            }
            // The cover URL is the base URL plus the knowledge retrieve path and the record's
            // cover path. Loading a null model shows the placeholder, so a recycled row never
            // keeps the previous record's cover.
            if (record.getCoverPage() != null) {
                String url = CommonUtilities.getInstance().getBaseURL(context) + "/knowledge/s3/retrieve?path=" + record.getCoverPage();
                Glide.with(context).load(url).fitCenter().placeholder(com.selvimex.iot.R.drawable.no_preview).into(holder.image);
            } else {
                Glide.with(context).load((String) null).placeholder(com.selvimex.iot.R.drawable.no_preview).into(holder.image);
            }
            holder.description.setText(doc);
            holder.topics.setText("Topics : " + record.getCount());
            holder.topics.setVisibility(View.GONE);
            // With a listener set and a non-zero count, the record is stored as the clicked view's
            // tag so the outer listener can read it with getTag. Records with zero count, or a
            // missing listener, show the language dialog instead.
            holder.ll_decp_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && record.getCount() != 0) {
                        v.setTag(record);
                        KnowledgeCenterSpecs.getInstance().itemSrc = itemList.get(groupPosition).getItemCode();
                        mOnClickListener.onClick(v);
                    } else {
                        showLanguageDialog();
                    }
                }
            });
            holder.icon_language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only when the activity fetches knowledge by global model id, its global
                    // id is non-empty, and it has at least one serial. In that case the first
                    // serial's non-empty GLOBAL_MODEL_ID is copied onto the record before the
                    // language request.
                    if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty() && MachineHistoryViewActivity.getInstance().agcoRestProductSerial != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum() != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().size() > 0) {
                        if (MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null && !MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID().isEmpty()) {
                            record.setGlobalModelId(MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                        }
                    }
                    // The document type comes from the group's item code. When the language
                    // request completes, the whole list redraws so any record changes become
                    // visible.
                    ZipDownloadHandler.getInstance().getKnowledgeLanguages(context, record, getDocumentType(itemList.get(groupPosition).getItemCode()), new UpdateListener() {
                        @Override
                        public void updateFinished(Object data) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            // A non-zero count opens the full-screen cover preview. Zero-count records get the
            // language dialog, like the description card.
            holder.iv_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowledgeCenterSpecs.getInstance().itemSrc = itemList.get(groupPosition).getItemCode();
                    if (record.getCount() != 0) {
                        showImageDialog(record);
                    } else {
                        showLanguageDialog();
                    }
                }
            });
            // Only a case-insensitive "Like" shows the filled star; null or any other value shows
            // the outlined, faded one.
            if (record.getUserLiked() != null && record.getUserLiked().equalsIgnoreCase("Like")) {
                holder.icon_star.setText(context.getString(com.selvimex.iot.R.string.icon_rating_star_full));
                holder.icon_star.setTextColor(context.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
            } else {
                holder.icon_star.setText(context.getString(com.selvimex.iot.R.string.icon_rating_star));
                holder.icon_star.setTextColor(context.getResources().getColor(com.selvimex.iot.R.color.faded_black));
            }
            holder.icon_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFavIcon(holder, record, groupPosition);
                }
            });
            handleDownloadIcon(holder, record);
            holder.icon_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowledgeCenterSpecs.getInstance().itemSrc = itemList.get(groupPosition).getItemCode();
                    // A download starts only for records that are not yet downloaded and have a
                    // non-zero count, so repeated taps after completion do nothing. The shared
                    // isSrvcInfoDwldCliked flag stays true until the completion callback clears
                    // it.
                    if (!record.isDownloadStatus() && record.getCount() != 0) {
                        Utils.getInstance().isSrvcInfoDwldCliked = true;
                        if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty() && MachineHistoryViewActivity.getInstance().agcoRestProductSerial != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum() != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().size() > 0) {
                            if (MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null && !MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID().isEmpty()) {
                                record.setGlobalModelId(MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                            }
                        }
                        // On completion the record is marked downloaded, the captured holder's
                        // icon is switched to the done glyph, and the list redraws so a recycled
                        // holder is rebound from the record.
                        ZipDownloadHandler.getInstance().getIndexHtmlFile(context, record, new UpdateListener() {
                            @Override
                            public void updateFinished(Object info) {
                                record.setDownloadStatus(true);
                                handleDownloadIcon(holder, record);
                                notifyDataSetChanged();
                                Utils.getInstance().isSrvcInfoDwldCliked = false;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The dialog is built on the MachineHistoryViewActivity instance rather than the adapter's
     * context. The message and close label are resolved through LocalizationHelper from their code
     * strings and default strings.
     */
    private void showLanguageDialog() {
        alertDialog = new Dialog(MachineHistoryViewActivity.getInstance());
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.language_dialog);
        TextView tv_Msg = (TextView) alertDialog.findViewById(R.id.language_msg);
        TextView tv_Icon = (TextView) alertDialog.findViewById(R.id.alert_globe_icon);
        tv_Icon.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
        TextView tv_Close = (TextView) alertDialog.findViewById(R.id.alert_btn_close);
        tv_Msg.setText(LocalizationHelper.getInstance().getLocaleMessage(MachineHistoryViewActivity.getInstance().getString(R.string.msg_code_language_alert), MachineHistoryViewActivity.getInstance().getString(R.string.msg_language_alert)));
        tv_Close.setText(LocalizationHelper.getInstance().getLocaleString(MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.label_code_rl_close), MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.label_close)));
        tv_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends a like when the record has no userLiked value (null or empty), using the master id.
     * Otherwise it sends a dislike, using the stored delete id when one exists and the master id
     * when it does not. The shared listener updates both the record and the star from the server
     * reply.
     */
    private void handleFavIcon(final ViewHolder holder, final DashboardRecord record, final int pos) {
        FavoriteHandler handler = new FavoriteHandler();
        UpdateListener updateListener = new UpdateListener() {
            @Override
            public void updateFinished(Object data) {
                if (data != null) {
                    MizeResponse response = (MizeResponse) data;
                    if (response != null && response.getMeta() != null) {
                        // Only a "SUCCESS" status (any case) changes state; any other status goes
                        // to Utils.handleFailureData with the response meta.
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            // Serializing the first item back to JSON and parsing it turns the
                            // generic response item into a FavoriteModel.
                            FavoriteModel resp = gson.fromJson(gson.toJson(response.getItems().get(0)), FavoriteModel.class);
                            // A null entityId is handled as a removed favorite: the star is
                            // cleared and the returned id is kept. Otherwise the record becomes
                            // "Like" and stores the returned id, which the next tap uses as the
                            // dislike id.
                            if (resp.getEntityId() == null) {
                                holder.icon_star.setTag(resp.getId());
                                record.setUserLiked(null);
                                record.setUserActionDeleteId_string(resp.getId());
                                holder.icon_star.setText(context.getResources().getString(com.selvimex.iot.R.string.icon_rating_star));
                                holder.icon_star.setTextColor(context.getResources().getColor(com.selvimex.iot.R.color.faded_black));
                            } else {
                                record.setUserActionDeleteId_string(resp.getId());
                                record.setUserLiked("Like");
                                holder.icon_star.setText(context.getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
                                holder.icon_star.setTextColor(context.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
                            }
                            // Redraws so rows that share this record, or were recycled meanwhile,
                            // match its new liked state.
                            notifyDataSetChanged();
                        } else {
                            Utils.getInstance().handleFailureData(context, response.getMeta());
                        }
                    }
                }
            }
        };
        if (record.getUserLiked() == null || (record.getUserLiked() != null && record.getUserLiked().isEmpty())) {
            handler.handleFavClick(context, "like", record.getMasterId(), getDocumentType(itemList.get(pos).getItemCode()), updateListener);
        } else {
            if (record.getUserActionDeleteId_string() != null && !record.getUserActionDeleteId_string().isEmpty()) {
                handler.handleFavClick(context, "dislike", record.getUserActionDeleteId_string(), getDocumentType(itemList.get(pos).getItemCode()), updateListener);
            } else {
                handler.handleFavClick(context, "dislike", record.getMasterId(), getDocumentType(itemList.get(pos).getItemCode()), updateListener);
            }
        }
    }

    /**
     * Shows the record's cover full-screen on a translucent black background in a zoomable image
     * view, with Close and Open buttons.
     */
    private void showImageDialog(final DashboardRecord dashboardRecord) {
        final Dialog dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(com.selvimex.iot.R.color.trans_black)));
        View layout = context.getLayoutInflater().inflate(R.layout.srvc_image_dialog_item, null);
        dialog.setContentView(layout);
        ZoomImageView imageView = (ZoomImageView) layout.findViewById(R.id.iv_dialog_item);
        Button btnClose = (Button) layout.findViewById(R.id.btn_close_dialog_item);
        Button btnOpen = (Button) layout.findViewById(R.id.btn_open_dialog_item);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same global model id copy as the language and download handlers, applied
                // before the index file is opened.
                if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty() && MachineHistoryViewActivity.getInstance().agcoRestProductSerial != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum() != null && MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().size() > 0) {
                    if (MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null && !MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID().isEmpty()) {
                        dashboardRecord.setGlobalModelId(MachineHistoryViewActivity.getInstance().agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                    }
                }
                ZipDownloadHandler.getInstance().loadIndexFile(context, dashboardRecord, false);
                dialog.dismiss();
            }
        });
        String url = CommonUtilities.getInstance().getBaseURL(context) + "/knowledge/s3/retrieve?path=" + dashboardRecord.getCoverPage();
        // The progress drawable shows while loading and no_preview shows if the request fails.
        Glide.with(context).load(url).placeholder(com.selvimex.iot.R.drawable.progressbar_drawable_medium).error(com.selvimex.iot.R.drawable.no_preview).fitCenter().dontAnimate().into(imageView);
        imageView.setDoubleTapEnabled(true);
        imageView.zoomTo(5.0f, 50L);
        dialog.show();
    }

    /**
     * Both branches set overlay and visibility because recycled rows may come from a record with
     * the other count. Zero-count rows get a gray overlay on the description card and lose the
     * star and download icons.
     */
    private void handleForegroundColor(ViewHolder holder, DashboardRecord record) {
        if (record.getCount() == 0) {
            holder.ll_decp_layout.setForeground(context.getResources().getDrawable(com.selvimex.iot.R.color.trans_gray));
            holder.icon_download.setVisibility(View.GONE);
            holder.icon_star.setVisibility(View.GONE);
        } else {
            holder.ll_decp_layout.setForeground(context.getResources().getDrawable(com.selvimex.iot.R.color.trans));
            holder.iv_card.setForeground(context.getResources().getDrawable(com.selvimex.iot.R.color.trans));
            holder.icon_download.setVisibility(View.VISIBLE);
            holder.icon_star.setVisibility(View.VISIBLE);
        }
    }

    // Maps an item code to its document type and records it as the current item source
    private String getDocumentType(String type) {
        // Item codes other than the four listed return an empty string and leave itemSrc
        // unchanged. Matching ignores case, for example "SB_FAULTS" returns "FT" and stores the
        // lowercase "sb_faults".
        String doctype = "";
        if (type.equalsIgnoreCase("sb_workshopmanuals")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_workshopmanuals";
            doctype = "WSM";

        } else if (type.equalsIgnoreCase("sb_operatormanuals")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_operatormanuals";
            doctype = "OM";

        } else if (type.equalsIgnoreCase("sb_assembly_instructions")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_assembly_instructions";
            doctype = "AI";

        } else if (type.equalsIgnoreCase("sb_faults")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_faults";
            doctype = "FT";
        }
        return doctype;
    }

    /**
     * Must run after handleForegroundColor, which may make the icon visible; when offline is
     * disabled this hides it again. When offline is enabled, the record's downloadStatus selects
     * the done glyph in the selected color or the plain glyph in faded black.
     */
    private void handleDownloadIcon(ViewHolder holder, DashboardRecord record) {
        if (holder != null) {
            if (isOfflineEnabled) {
                if (record.isDownloadStatus()) {
                    holder.icon_download.setText(context.getResources().getString(com.selvimex.iot.R.string.ICON_DOWNLOAD_DONE));
                    holder.icon_download.setTextColor(context.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
                } else {
                    holder.icon_download.setText(context.getResources().getString(com.selvimex.iot.R.string.ICON_DOWNLOAD));
                    holder.icon_download.setTextColor(context.getResources().getColor(com.selvimex.iot.R.color.faded_black));
                }
            } else {
                holder.icon_download.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches one child row's view lookups so they run once per inflated row. The four icon
     * TextViews use the activity's typeface so their glyph strings render as icons.
     */
    public class ViewHolder {
        ImageView image;
        TextView description, topics, icon_star, icon_download, icon_eye, icon_language;
        LinearLayout actionsLayout;
        RelativeLayout mainLayout;
        CardView ll_decp_layout, iv_card;

        public ViewHolder(View itemView) {
            this.image = (ImageView) itemView.findViewById(R.id.srvc_info_item_iv);
            this.description = (TextView) itemView.findViewById(R.id.srvc_info_item_txt_description);
            this.actionsLayout = (LinearLayout) itemView.findViewById(R.id.srvc_info_item_actions_layout);
            this.topics = (TextView) itemView.findViewById(R.id.srvc_info_item_txt_topics);
            this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.srvc_info_item_main_ll);
            this.ll_decp_layout = (CardView) itemView.findViewById(R.id.srvc_info_item_descp_layout);
            this.iv_card = (CardView) itemView.findViewById(R.id.srvc_info_item_iv_card);
            this.icon_star = (TextView) itemView.findViewById(R.id.srvc_info_item_star);
            this.icon_eye = (TextView) itemView.findViewById(R.id.srvc_info_item_eye);
            this.icon_download = (TextView) itemView.findViewById(R.id.srvc_info_item_dwnld);
            this.icon_language = (TextView) itemView.findViewById(R.id.srvc_info_item_globe);
            icon_eye.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
            icon_language.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
            icon_star.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
            icon_download.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; every interaction goes through the listeners attached in
        // populateChildRows.
        return false;
    }

    /**
     * Caches one header's views. The arrow is always made visible and the title is drawn bold, and
     * the icon and arrow use the activity's icon typeface.
     */
    public class GroupViewHolder {
        TextView icon_tractor, countTv, lblListHeader, mh_img_arrow;

        public GroupViewHolder(View itemView) {
            this.icon_tractor = (TextView) itemView.findViewById(R.id.mh_icon);
            this.countTv = (TextView) itemView.findViewById(R.id.countTv);
            this.lblListHeader = (TextView) itemView.findViewById(R.id.mh_header_title);
            this.mh_img_arrow = (TextView) itemView.findViewById(R.id.mh_img_arrow);
            icon_tractor.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
            mh_img_arrow.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
            this.mh_img_arrow.setVisibility(View.VISIBLE);
            this.lblListHeader.setTypeface(null, Typeface.BOLD);
        }
    }
}
