/*
 * Binds knowledge-center results into card rows showing the title, plain-text details, a "model |
 * category | subcategory" line, a star for the like state and an eye for the read state. Clicking
 * the star calls FavoriteHandler with type "SB": "dislike" with the record's id when it is liked,
 * otherwise "like" with its entity id. The first item of the reply is parsed into a FavoriteModel,
 * whose entity id decides whether the row is now liked, and the result is written back onto the
 * list item before a full refresh. Constructor flags hide the metadata line, or mark a favourites
 * list that hides the icon area and falls back to the master id as title. Tapping the card tags it
 * with its record and forwards it to the given listener.
 */
package com.selvimex.agcoadvance.adapter;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvimex.agco.R;
import com.selvimex.androidutils.FavoriteHandler;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.knowledgecenter.common.KCResultsListModel;

import java.util.List;

import models.FavoriteModel;

public class ServiceBullentinsAdapter extends RecyclerView.Adapter<ServiceBullentinsAdapter.ViewHolder> {


    /**
     * Fixed at construction, so every row of one adapter takes the same favourites-list branch.
     */
    private boolean mIsFromFav = false;
    private final AppCompatActivity mActivity;
    private final List<KCResultsListModel> mKCResultsList;
    private final Typeface mTypeFace;
    /**
     * When true, every bind hides the metadata line.
     */
    private boolean hideMeta = false;
    private final View.OnClickListener mViewClickListener;

    /**
     * Leaves hideMeta and mIsFromFav false.
     */
    public ServiceBullentinsAdapter(AppCompatActivity activity, List<KCResultsListModel> KCResultsList, Typeface iconTypeFace, View.OnClickListener viewClickListener) {
        this.mActivity = activity;
        this.mKCResultsList = KCResultsList;
        this.mTypeFace = iconTypeFace;
        this.mViewClickListener = viewClickListener;

    }

    public ServiceBullentinsAdapter(AppCompatActivity activity, List<KCResultsListModel> KCResultsList, Typeface iconTypeFace, boolean hideMeta, View.OnClickListener viewClickListener) {
        this.mActivity = activity;
        this.mKCResultsList = KCResultsList;
        this.mTypeFace = iconTypeFace;
        this.mViewClickListener = viewClickListener;
        this.hideMeta = hideMeta;

    }

    public ServiceBullentinsAdapter(AppCompatActivity activity, List<KCResultsListModel> KCResultsList, Typeface iconTypeFace, boolean hideMeta, View.OnClickListener viewClickListener, boolean isFromFav) {
        this.mActivity = activity;
        this.mKCResultsList = KCResultsList;
        this.mTypeFace = iconTypeFace;
        this.mViewClickListener = viewClickListener;
        mIsFromFav = isFromFav;
        this.hideMeta = hideMeta;

    }

    /**
     * Returns null for a null or empty list; a position past the end of a non-empty list still
     * throws from List.get.
     */
    public KCResultsListModel getItem(int position) {
        if (mKCResultsList != null && !mKCResultsList.isEmpty()) {
            return mKCResultsList.get(position);
        }
        return null;

    }

    /**
     * Removes from the same list object the caller passed in, then rebinds every row instead of
     * animating a single removal.
     */
    public void removeView(int position) {
        if (mKCResultsList != null) {
            mKCResultsList.remove(position);
            notifyDataSetChanged();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recents_sb_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Final so the click listeners below can capture the record bound to this position.
        final KCResultsListModel kcResultsListModel = mKCResultsList.get(position);

        if (kcResultsListModel.getDetails() != null && !kcResultsListModel.getDetails().isEmpty()) {
            // Html.fromHtml drops the markup, so the summary shows plain text only.
            String details = Html.fromHtml(kcResultsListModel.getDetails()).toString();
            holder.summary.setText(details);
            holder.summary.setVisibility(View.VISIBLE);
        } else {
            holder.summary.setVisibility(View.GONE);
        }

        // Pieces are joined with " | "; for example model "<b>MF</b>", category "Engine" and
        // subcategory "Fuel" give "MF | Engine | Fuel", and with no subcategory the text ends in "
        // | ". Only the model is converted from HTML.
        String modelData = "";
        if (kcResultsListModel.getModel() != null && !kcResultsListModel.getModel().isEmpty()) {
            modelData = Html.fromHtml(kcResultsListModel.getModel()).toString() + " | ";
        }
        if (kcResultsListModel.getCategory() != null && !kcResultsListModel.getCategory().isEmpty()) {
            modelData += kcResultsListModel.getCategory() + " | ";
        }
        if (kcResultsListModel.getSubCategory() != null && !kcResultsListModel.getSubCategory().isEmpty()) {
            modelData += kcResultsListModel.getSubCategory();
        }

        holder.models.setText(modelData);

        // A null title is cleared so a reused holder does not show the previous row's title.
        if (kcResultsListModel.getTitle() != null) {
            holder.title.setText(kcResultsListModel.getTitle());
        } else {
            holder.title.setText("");
        }

        // In a favourites list, a record without a title is labelled by its master id instead.
        if (kcResultsListModel.getTitle() == null && mIsFromFav) {
            holder.title.setText(kcResultsListModel.getMasterId());
        }

        // Tag starts as the record's id and is updated after each like or dislike.
        holder.favIcon.setTag(kcResultsListModel.getId());
        if (kcResultsListModel.getUserLiked() != null && kcResultsListModel.getUserLiked().equalsIgnoreCase("Like")) {
            holder.favIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
            holder.favIcon.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
        } else {
            holder.favIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.faded_black));
            holder.favIcon.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star));
        }

        // Never set back to visible; since mIsFromFav is fixed per adapter, every row of a
        // favourites list hides it and no other list's rows do.
        if (mIsFromFav) {
            holder.iconsLayout.setVisibility(View.GONE);
        }
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteHandler favoriteHandler = new FavoriteHandler();
                UpdateListener updateListener = new UpdateListener() {

                    @Override
                    public void updateFinished(Object result) {
                        // The handler's result is cast to MizeResponse; a null result or one
                        // without meta is ignored.
                        MizeResponse favouriteResponse = (MizeResponse) result;
                        if (favouriteResponse != null && favouriteResponse.getMeta() != null) {


                            if (favouriteResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                // The first item is written back to JSON and parsed again, turning
                                // the untyped reply item into a FavoriteModel.
                                Gson jsonParser = new Gson();
                                String jsonFavData = jsonParser.toJson(favouriteResponse.getItems().get(0));
                                FavoriteModel favModel = jsonParser.fromJson(jsonFavData, FavoriteModel.class);
                                // A reply with no entity id is treated as an unlike: the liked
                                // mark is cleared and the outline star shown.
                                if (favModel.getEntityId() == null) {
                                    holder.favIcon.setTag(favModel.getId());
                                    kcResultsListModel.setUserLiked(null);
                                    holder.favIcon.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star));
                                    holder.favIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.faded_black));
                                } else {
                                    // On a like, the new favourite id is stored on the record,
                                    // because a later dislike sends getId.
                                    kcResultsListModel.setId(favModel.getId());
                                    holder.favIcon.setTag(favModel.getId());
                                    kcResultsListModel.setUserLiked("Like");
                                    holder.favIcon.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
                                    holder.favIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
                                }
                                // Every row is rebound, so the star is redrawn from the updated
                                // record.
                                notifyDataSetChanged();

                            } else {
                                Utils utils = Utils.getInstance();
                                utils.handleFailureData(mActivity, favouriteResponse.getMeta());
                            }
                        }


                    }
                };
                // The like state on the record, not the icon, decides the action; "dislike" sends
                // the favourite id, while "like" sends the entity id.
                if (kcResultsListModel.getUserLiked() != null && kcResultsListModel.getUserLiked().equalsIgnoreCase("Like")) {
                    favoriteHandler.handleFavClick(mActivity, "dislike", kcResultsListModel.getId(), "SB", updateListener);
                } else {
                    favoriteHandler.handleFavClick(mActivity, "like", kcResultsListModel.getEntityId(), "SB", updateListener);

                }
            }
        });


        // Only a case-insensitive "Read" fills the eye icon; any other value or null shows the
        // outline.
        if (kcResultsListModel.getUserViewed() != null && kcResultsListModel.getUserViewed().equalsIgnoreCase("Read")) {
            holder.viewIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
            holder.viewIcon.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_eye_full));
        } else {
            holder.viewIcon.setTextColor(mActivity.getResources().getColor(com.selvimex.iot.R.color.faded_black));
            holder.viewIcon.setText(mActivity.getResources().getString(com.selvimex.iot.R.string.icon_eye));

        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, card taps do nothing and the tag is left unset.
                if (mViewClickListener != null) {
                    v.setTag(kcResultsListModel);
                    mViewClickListener.onClick(v);
                }
            }
        });

        // Both branches are set on every bind so a reused holder always matches this adapter's
        // flag.
        if (hideMeta) {
            holder.models.setVisibility(View.GONE);
        } else {
            holder.models.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        if (mKCResultsList != null) {
            return mKCResultsList.size();
        }
        return 0;
    }

    /**
     * Views are looked up once per holder; the icon font is applied here because it does not
     * change per record.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, summary, models, recentsDate, viewIcon, favIcon;
        RelativeLayout iconsLayout;
        CardView mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.recents_sb_item_title);
            summary = (TextView) itemView.findViewById(R.id.recents_sb_item_summary);
            models = (TextView) itemView.findViewById(R.id.recents_sb_item_models);
            recentsDate = (TextView) itemView.findViewById(R.id.recents_sb_item_time);
            viewIcon = (TextView) itemView.findViewById(R.id.recents_sb_item_view_icon);
            favIcon = (TextView) itemView.findViewById(R.id.recents_sb_item_fav_icon);
            iconsLayout = (RelativeLayout) itemView.findViewById(R.id.recents_sb_item_icons);
            mainLayout = (CardView) itemView.findViewById(R.id.recents_sb_item_main_ll_layout);
            favIcon.setTypeface(mTypeFace);
            viewIcon.setTypeface(mTypeFace);

        }


    }
}
