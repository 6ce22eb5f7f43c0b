/*
 * Picks a package to open Custom Tabs in. It asks the package manager which activities handle a
 * web VIEW intent and keeps those whose package also offers the Custom Tabs connection service.
 * The user's default handler wins when it qualifies; otherwise the first qualifying handler in
 * query order is used.
 */
package com.lanmezo.universal.internal.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

/**
 * Finds a browser that supports Custom Tabs.
 */
public final class CustomTabsHelper {

    private CustomTabsHelper() {}

    /**
     * The default browser when it supports Custom Tabs, otherwise the first browser that does;
     * null when none does.
     */
    @Nullable
    public static String findCustomTabsPackage(@NonNull Context context) {
        final PackageManager pm = context.getPackageManager();
        // Any http address serves here; it only selects the activities that handle web links.
        final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        // When no default browser is chosen, this can resolve to the system chooser, whose package
        // offers no Custom Tabs service and so never matches below.
        final ResolveInfo defaultHandler = pm.resolveActivity(viewIntent, 0);
        final String defaultPackage = defaultHandler != null && defaultHandler.activityInfo != null
                ? defaultHandler.activityInfo.packageName : null;
        final List<ResolveInfo> handlers = pm.queryIntentActivities(viewIntent, 0);
        String first = null;
        for (ResolveInfo info : handlers) {
            final Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(info.activityInfo.packageName);
            // Skips handlers whose package does not resolve the Custom Tabs connection service.
            if (pm.resolveService(serviceIntent, 0) == null) continue;
            // Returns at once on the default, even when another qualifying browser came earlier in
            // the list.
            if (info.activityInfo.packageName.equals(defaultPackage)) return defaultPackage;
            // Only the first qualifying package is kept, as the fallback.
            if (first == null) first = info.activityInfo.packageName;
        }
        // Null when no handler offers the service.
        return first;
    }
}
