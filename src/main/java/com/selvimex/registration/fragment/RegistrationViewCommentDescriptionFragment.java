/*
 * Builds a read-only page from the fragment arguments: a header from "comment_type" and
 * label/value rows for "commentBy", "commentDate" and "commentDesc". The values are shown as
 * handed over, and nothing is read from the shared registration.
 */
package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.selvimex.registration.common.RegConstants;

/**
 * One comment of a registration shown read-only, in full: its kind ("comment_type": external or internal), author, date and text.
 */
public class RegistrationViewCommentDescriptionFragment extends Fragment implements RegConstants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments an empty bundle is read, so every getString below returns null and the
        // page still builds.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        // A missing type gives an empty header, while a missing author, date or text goes to its
        // row as null.
        RegistrationFormViews.header(content, args.getString("comment_type") != null ? args.getString("comment_type") : "");
        RegistrationFormViews.valueRow(content, "Comment By", args.getString("commentBy"), 0);
        RegistrationFormViews.valueRow(content, "Date", args.getString("commentDate"), 0);
        RegistrationFormViews.valueRow(content, "Comment", args.getString("commentDesc"), 0);
        return page;
    }
}
