package com.lanmezo.universal.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.util.List;

/**
 * The SDK's own file provider (authority "&lt;package&gt;.universal.fileprovider"), sharing the
 * pictures and snapshots the SDK keeps in its private files and cache.
 */
public class UniversalFileProvider extends FileProvider {

    private static final String AUTHORITY_SUFFIX = ".universal.fileprovider";

    @NonNull
    public static String getAuthority(@NonNull Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    /**
     * Grants read and write access to the uri to every package that can handle the intent.
     */
    public static void grantReadWritePermission(@NonNull Context context, @NonNull Intent intent, @NonNull Uri uri) {
        final List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : activities) {
            context.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static void revokeReadWritePermission(@NonNull Context context, @NonNull Uri uri) {
        context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
