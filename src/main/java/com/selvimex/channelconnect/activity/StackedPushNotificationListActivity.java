package com.selvimex.channelconnect.activity;

/**
 * The notification list opened from home when stacked notifications are on
 * (ENABLE_STACKED_NOTIFICATIONS); home opens it for a result (request 1234, whose branch in
 * ChannelConnectActivity.onActivityResult opens the record of NOTIFICATION_DATA on RESULT_OK; this
 * list opens a record itself and returns none). When it closes, the home fragment's onResume asks
 * the count again for the badge. It lists, reads and deletes notifications as
 * PushNotificationListActivity does.
 */
public class StackedPushNotificationListActivity extends PushNotificationListActivity {
}
