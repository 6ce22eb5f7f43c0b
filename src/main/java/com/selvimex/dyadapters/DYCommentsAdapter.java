/*
 * Binds a list of EntityComment objects to ListView rows, one comment per row, and reuses row
 * views through a ViewHolder kept in each view's tag. Each row shows the author with a leading
 * dash, the comment body and the created date. A row is styled differently when its author matches
 * the session user's name from CommonUtilities. The list is held by reference, so a caller that
 * appends to it and calls notifyDataSetChanged sees the new rows without building a new adapter.
 */
package com.selvimex.dyadapters;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.domain.common.EntityComment;

import java.util.List;

public class DYCommentsAdapter extends BaseAdapter {
    AppCompatActivity context;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied; a null list reads as zero rows in getCount.
     */
    List<EntityComment> globalCommentsList;

    public DYCommentsAdapter(AppCompatActivity context, List<EntityComment> commentsList) {
        this.context = context;
        this.globalCommentsList = commentsList;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return (globalCommentsList != null ? globalCommentsList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return globalCommentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the comment if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates with the parent only for layout params (attachToRoot false). Child lookups are
        // then cached in a ViewHolder on the tag, so recycled views skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.mzcomments_view_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every text field is written on both branches because a recycled view still carries the
        // previous row's text; a null value clears the field to an empty string. For example,
        // author "Ann" is shown as "- Ann".
        if (globalCommentsList.get(position).getCreatedByUser() != null) {
            viewHolder.txt_comment_user.setText("- " + globalCommentsList.get(position).getCreatedByUser());
        } else {
            viewHolder.txt_comment_user.setText("");
        }
        if (globalCommentsList.get(position).getComments() != null) {
            viewHolder.txt_comment_body.setText(globalCommentsList.get(position).getComments());
        } else {
            viewHolder.txt_comment_body.setText("");
        }

        if (globalCommentsList.get(position).getCreatedDate() != null) {
            viewHolder.txt_comments_date_time.setText(globalCommentsList.get(position).getCreatedDate());
        } else {
            viewHolder.txt_comments_date_time.setText("");
        }

        // Comments written by the signed-in user are highlighted and aligned to the right
        if (globalCommentsList != null && globalCommentsList.get(position) != null && globalCommentsList.get(position).getCreatedByUser() != null && globalCommentsList.get(position).getCreatedByUser().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(context).getName())) {
            // The author match is case-insensitive against the session user's name, so "ANN"
            // matches "ann"; a row with no author always takes the else branch.
            viewHolder.txt_user_me_img.setVisibility(View.VISIBLE);
            viewHolder.txt_user_other_img.setVisibility(View.GONE);
            viewHolder.txt_comments_date_time.setGravity(Gravity.RIGHT);
            viewHolder.card_view_comments.setCardBackgroundColor(context.getResources().getColor(R.color.global_comments_user_background_color));
        } else {
            // Each branch sets both markers, the date gravity and the card colour, since a
            // recycled row may last have been bound by the other branch.
            viewHolder.txt_user_other_img.setVisibility(View.VISIBLE);
            viewHolder.txt_user_me_img.setVisibility(View.GONE);
            viewHolder.txt_comments_date_time.setGravity(Gravity.LEFT);
            viewHolder.card_view_comments.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }
        return view;
    }

    /**
     * Holds the looked-up child views of one row. As an inner class it reads the outer adapter's
     * context to load the icon font.
     */
    private class ViewHolder {
        TextView txt_comments_date_time;
        LinearLayout ll_comment_body, ll_comment;
        TextView txt_user_me_img, txt_user_other_img;
        CardView card_view_comments;
        TextView txt_comment_body;
        TextView txt_comment_user;

        public ViewHolder(View view) {
            txt_comments_date_time = (TextView) view.findViewById(R.id.txt_comments_date_time);
            card_view_comments = (CardView) view.findViewById(R.id.card_view_comments);
            txt_comment_body = (TextView) view.findViewById(R.id.txt_comment_body);
            txt_comment_user = (TextView) view.findViewById(R.id.txt_comment_user);
            txt_user_other_img = (TextView) view.findViewById(R.id.txt_user_other_img);
            txt_user_me_img = (TextView) view.findViewById(R.id.txt_user_me_img);
            ll_comment_body = (LinearLayout) view.findViewById(R.id.ll_comment_body);
            ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
            // The icon font is loaded from assets once for each new ViewHolder, which means once
            // per inflated row rather than once per bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
            txt_user_me_img.setTypeface(font);
            txt_user_other_img.setTypeface(font);
        }
    }
}
