package com.selvimex.channelconnect.fragment;

import com.selvimex.androidutils.offline.SBOfflineDownloadsFragment;

/**
 * The offline downloads of the smart block chosen in the downloads screen (the block's name is
 * kept in CDBOfflineDataHolder before this screen opens): the list, refresh and sync of
 * SBOfflineDownloadsFragment, under the name the navigation menu and the home screen open.
 */
public class OfflineDownloadsFragment extends SBOfflineDownloadsFragment {
}
