/*
 * Collects device facts for Moshi to serialize as JSON with three objects: "os" (name "android"
 * plus release name and SDK level), "hardware" (manufacturer, brand, model) and "app" (name,
 * version name and code, package name). All values are captured once, when the instance is built,
 * from Build constants and the given context; toJson only serializes that snapshot.
 */
package com.lanmezo.universal.internal.device;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lanmezo.universal.model.Moshi;
import com.squareup.moshi.Json;

import net.midanex.sdk.util.Utils;

public final class DeviceInfo {

    /**
     * These field initializers run at construction, so the OS and hardware values are read once
     * per instance.
     */
    @Json(name = "os")
    private final OsInfo os = new OsInfo();

    @Json(name = "hardware")
    private final Hardware hardware = new Hardware();

    @Json(name = "app")
    private final AppInfo app;

    public DeviceInfo(@NonNull Context context) {
        this.app = new AppInfo(context);
    }

    public String toJson() {
        return Moshi.toJson(DeviceInfo.class, this);
    }

    private static class Hardware {
        @Json(name = "manufacturer")
        private final String manufacturer = Build.MANUFACTURER;
        @Json(name = "brand")
        private final String brand = Build.BRAND;
        @Json(name = "model")
        private final String model = Build.MODEL;
    }

    private static class OsInfo {

        @Json(name = "name")
        private final String name = "android";

        @Json(name = "version")
        private final OsVersion version = new OsVersion();

        private static class OsVersion {
            @Json(name = "name")
            private final String name = Build.VERSION.RELEASE;

            @Json(name = "code")
            private final int code = Build.VERSION.SDK_INT;
        }
    }

    private static class AppInfo {
        @Json(name = "name")
        private final String name;

        @Json(name = "version")
        private final AppVersion version;

        /**
         * The JSON key is the lower-case "packagename", unlike the Java field name.
         */
        @Json(name = "packagename")
        private final String packageName;

        private AppInfo(@NonNull Context context) {
            this.name = Utils.appName(context);
            this.version = new AppVersion(context);
            this.packageName = context.getPackageName();
        }

        private static class AppVersion {
            @Json(name = "name")
            private final String name;

            @Json(name = "code")
            private final int code;

            private AppVersion(@NonNull Context context) {
                this.name = Utils.appVersionName(context);
                this.code = Utils.appVersionCode(context);
            }
        }
    }
}
