package com.selvimex.support.fragment;

import com.selvimex.entityactivity.fragments.EASearchResultSupportFragment;

/**
 * The activities (calls, e-mails, texts, comments) of the support request being edited, found by
 * its "entityCode" / "entityId" arguments.
 */
public class SupportEASearchResultFragment extends EASearchResultSupportFragment {
}
