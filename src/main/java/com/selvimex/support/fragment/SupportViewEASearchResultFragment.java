package com.selvimex.support.fragment;

import android.os.Bundle;

import com.selvimex.entityactivity.fragments.EASearchResultSupportFragment;

/**
 * The activities of a support request opened for viewing: listed as for an edited request, but
 * no new e-mail is started from here.
 */
public class SupportViewEASearchResultFragment extends EASearchResultSupportFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null)
            getArguments().putBoolean("DISABLE_NEW_EMAIL_OPTION", true);
        super.onCreate(savedInstanceState);
    }
}
