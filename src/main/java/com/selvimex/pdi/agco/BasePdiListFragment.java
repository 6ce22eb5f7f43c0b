package com.selvimex.pdi.agco;

/**
 * The first inspection tab of the AGCO screens: the inspection list of the tab chosen on the
 * landing screen (AgcoLandingFragment.SELECTED_TAB), my PDI when none was.
 */
public class BasePdiListFragment extends AgcoPdiListFragment {
}
