package com.selvimex.support.fragment;

/**
 * The knowledge objects found for the complaint text typed in the support request (the
 * "search_text" argument), shown as the smart panel shows its knowledge results.
 */
public class SupportNewCmplaintKObjectSearchResultsFragment extends SupportSmartPanelKObjectSearchResultsFragment {
}
