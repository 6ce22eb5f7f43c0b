package com.selvimex.pdi.fragment;

/**
 * The profile screen opened from the inspection side's menus: the signed-in user's profile.
 */
public class ProfileFragment extends com.selvimex.channelconnect.fragment.ProfileFragment {
}
