package com.selvimex.channelconnect.activity;

/**
 * The notification list opened from home when stacked notifications are on
 * (ENABLE_STACKED_NOTIFICATIONS); home opens it for a result (request 1234) so that it can refresh
 * its badge when the list closes. It lists, reads and deletes notifications as
 * PushNotificationListActivity does.
 */
public class StackedPushNotificationListActivity extends PushNotificationListActivity {
}
