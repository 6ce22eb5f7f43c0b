package com.selvimex.pdi.agco;

/**
 * The help screen opened from the AGCO inspection screens' floating menu: the app's help screen.
 */
public class HelpFragment extends com.selvimex.channelconnect.fragment.HelpFragment {
}
