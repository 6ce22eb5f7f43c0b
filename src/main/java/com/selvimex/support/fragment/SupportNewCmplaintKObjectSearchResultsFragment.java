package com.selvimex.support.fragment;

import androidx.fragment.app.Fragment;

public class SupportNewCmplaintKObjectSearchResultsFragment extends Fragment {
}
