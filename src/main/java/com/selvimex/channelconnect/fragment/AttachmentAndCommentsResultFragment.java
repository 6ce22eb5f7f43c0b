/*
 * Builds, in code rather than from a layout, a vertical screen for the entity held by the hosting
 * GlobalAttachmentsCommentsActivity: its spaced-out name, one text line per attachment name, and
 * two buttons that swap the activity's content to the view or add fragments. The domain object is
 * read once, when the view is created, so later changes to it show only after the view is rebuilt.
 * The fragment also retitles the activity's shared action bar and rewires its shared back arrow,
 * state that belongs to the activity and that other fragments may set again.
 */
package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.common.EntityAttachment;

/**
 * The entity the attachments search found: its name, its attachments (one line each), and the ways
 * on: view the attachments, add one.
 */
public class AttachmentAndCommentsResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity comes from its static instance rather than getActivity(), and is kept final
        // so the click listeners below can call finish and moveToFragment on it.
        final GlobalAttachmentsCommentsActivity screen = GlobalAttachmentsCommentsActivity.getInstance();
        GlobalAttachmentAndCommentsDomain domain = screen.getGlobalAttachmentAndCommentsDomain();
        screen.text_actionbar_title.setText("Attachments and Comments");
        // the arrow the attachment screens pointed back here closes the screen again
        screen.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.finish();
            }
        });

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels: on a screen with density 2.0 the padding is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getActivity());
        title.setText(domain != null && domain.getEntityName() != null ? domain.getEntityName().replaceAll("(?<=[a-z])(?=[A-Z])", " ") : "");   // its label: ProductRegistration reads Product Registration
        title.setTextSize(18);
        layout.addView(title);
        int count = 0;
        // A null domain or a null attachment list falls through to the "No attachments" line
        // instead of failing.
        if (domain != null && domain.getAttachments() != null) {
            for (Object item : domain.getAttachments()) {
                // Each item is cast on its own, so an element that is not an EntityAttachment
                // throws ClassCastException at this point.
                EntityAttachment attachment = (EntityAttachment) item;
                TextView line = new TextView(getActivity());
                line.setText(attachment.getName());
                layout.addView(line);
                count++;
            }
        }
        // The counter decides, not the list, so a missing list and an empty list both show the
        // placeholder.
        if (count == 0) {
            TextView none = new TextView(getActivity());
            none.setText("No attachments");
            layout.addView(none);
        }
        Button view = new Button(getActivity());
        view.setText("View Attachments");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.moveToFragment(new GlobalAttachmentsFragment());
            }
        });
        layout.addView(view);
        Button add = new Button(getActivity());
        add.setText("Add Attachment");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.moveToFragment(new GlobalAddAttachmentsFragment());
            }
        });
        layout.addView(add);
        return layout;
    }
}
