package com.selvimex.pdi.fragment;

/**
 * The about screen opened from the inspection side's floating menu: the app's about screen.
 */
public class AboutFragment extends com.selvimex.channelconnect.fragment.AboutFragment {
}
