package com.selvimex.pdi.agco;

import com.selvimex.pdi.fragment.SavedSearchFragment;

/**
 * The user's saved inspection searches, opened from the AGCO inspection lists.
 */
public class AgcoSavedSearchFragment extends SavedSearchFragment {
}
