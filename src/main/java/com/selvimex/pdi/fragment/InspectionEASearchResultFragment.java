package com.selvimex.pdi.fragment;

import com.selvimex.entityactivity.fragments.EASearchResultFragment;

/**
 * The activities (calls, e-mails, comments, attachments) of the inspection in use (arguments
 * entityCode, entityType, entityStatus).
 */
public class InspectionEASearchResultFragment extends EASearchResultFragment {
}
