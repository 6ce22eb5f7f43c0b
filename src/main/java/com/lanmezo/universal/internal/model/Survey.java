/*
 * Describes a post-call survey and builds its final URI. with() turns a usecase survey into either
 * a manual one (title and button, shown on demand) or an automatic one (immediate, URL only).
 * update() then stores session, user, agent, network and usecase values as string extras in a
 * Bundle. uri() replaces each ${...} placeholder in the raw URL with its URI-encoded value, read
 * from the device or from those extras. The object is Parcelable, so extras gathered before it is
 * passed along travel with it.
 */
package com.lanmezo.universal.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.internal.device.DeviceHelper;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.Utils;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;

@Keep
public class Survey  implements Parcelable {

    /**
     * These are the keys of the extras Bundle. The Placeholder entries read the same keys, so a
     * renamed key must be changed in both places.
     */
    private static final String EXTRA_REFERENCE       = "extra.reference";
    private static final String EXTRA_NETWORK_TYPE    = "extra.networktype";
    private static final String EXTRA_NETWORK_CARRIER = "extra.networkcarrier";
    private static final String EXTRA_DISPLAY_NAME    = "extra.displayname";
    private static final String EXTRA_AGENT_LOGIN     = "extra.agentlogin";
    private static final String EXTRA_CASE_REPORT_ID  = "extra.casereportid";
    private static final String EXTRA_USECASE_NAME    = "extra.usecasename";

    /**
     * True only for AUTO surveys built by the one-argument constructor; MANUAL surveys keep it
     * false and carry a title and a button.
     */
    public final boolean immediate;
    public final String title;
    public final String button;
    /**
     * The survey URL as configured, still holding its ${...} tokens; both isValid and uri start
     * from it.
     */
    public final String raw;

    @NonNull
    private final Bundle extras;

    @Nullable
    public static Survey with(Usecase.Survey usecaseSurvey) {
        if( usecaseSurvey == null ) return null;

        final Usecase.Survey.Mode mode = usecaseSurvey.mode();
        // A missing survey, a null mode, or a mode with no case here all yield no survey.
        if(mode == null ) return null;

        switch (mode) {
            default: return null;
            case MANUAL: return new Survey(usecaseSurvey.title(), usecaseSurvey.button(), usecaseSurvey.url());
            case AUTO:   return new Survey(usecaseSurvey.url());
        }
    }

    ///region Construction
    public Survey(String title, String button, String raw) {
        this.immediate = false;
        this.title = title;
        this.button = button;
        this.raw = raw;
        extras = new Bundle();
    }

    public Survey(String raw) {
        this.immediate = true;
        this.title = null;
        this.button = null;
        this.raw = raw;
        extras = new Bundle();
    }

    protected Survey(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: flag byte, title,
        // button, raw, then the extras Bundle.
        immediate = in.readByte() != 0;
        title = in.readString();
        button = in.readString();
        raw = in.readString();
        extras = in.readBundle(Survey.class.getClassLoader());
    }

    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
    ///endregion

    ///region Public methods
    public String getExtra(@NonNull String key) {
        // Returns null for a key that update never stored, and uri then turns that into an empty
        // value.
        return extras.getString(key);
    }

    public boolean isValid() {
        // A null or empty raw makes the survey invalid, and uri also returns null for a null raw.
        return !TextUtils.isEmpty(raw);
    }

    public void putExtra(@NonNull String key, String value) {
        extras.putString(key, value);
    }

    @Override
    public String toString() {
        return "Survey{" +
                "immediate=" + immediate +
                ", title='" + title + '\'' +
                ", button='" + button + '\'' +
                ", raw='" + raw + '\'' +
                ", extras=" + extras.toString() +
                '}';
    }

    /**
     * This must run before uri for the extra-based placeholders to resolve. Any value it skips (no
     * display name, no agent, no case report) leaves its placeholder empty in the URI.
     */
    public void update(Context context, Session session) {
        putExtra(EXTRA_REFERENCE, session.reference());

        final User internal = Rtcc.instance().user();
        if(internal != null) {
            final String displayName = internal.displayName();
            if(displayName != null) putExtra(EXTRA_DISPLAY_NAME, displayName);

            // The agent login is stored only when the current user is a User.Internal and
            // Universal.agent() holds an agent.
            if(internal instanceof User.Internal) {
                final Agent agent = Universal.agent().get();
                if(agent != null) {
                    putExtra(EXTRA_AGENT_LOGIN, agent.login());
                }
            }
        }

        putExtra(EXTRA_NETWORK_TYPE, DeviceHelper.getNetworkType(context).name());
        putExtra(EXTRA_NETWORK_CARRIER, DeviceHelper.getCarrierName(context));

        putExtra(EXTRA_USECASE_NAME, session.usecase.name());

        final String reportId = session.caseReportId();
        if(reportId != null) {
            putExtra(EXTRA_CASE_REPORT_ID, reportId);
        }
    }

    @Nullable
    public Uri uri(@NonNull Context context) {
        String surveyUrl = raw;
        if(surveyUrl == null) {
            return null;
        }

        for(Placeholder placeholder : Placeholder.values()) {
            // Each token is replaced wherever it occurs. The resolved value is URI-encoded, and a
            // null becomes an empty string.
            surveyUrl = surveyUrl.replace(placeholder.token, Survey.notNull(Uri.encode(placeholder.resolve(context, this))));
        }

        // Any ${...} token that no Placeholder matched is removed, and the non-greedy match stops
        // at the first closing brace. For example, "a=${x}&b=${os_type}" becomes
        // "a=${x}&b=android" after the loop, then "a=&b=android" here.
        surveyUrl = surveyUrl.replaceAll("\\$\\{.*?\\}", "");

        return Uri.parse(surveyUrl);
    }
    ///endregion

    ///region Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, matching the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (immediate ? 1 : 0));
        dest.writeString(title);
        dest.writeString(button);
        dest.writeString(raw);
        dest.writeBundle(extras);
    }
    ///endregion

    ///region Utils
    private static String notNull(@Nullable String value) {
        return value == null ? "" : value;
    }
    ///endregion

    private enum Placeholder {
        OS_TYPE("${os_type}") {
            @NonNull
            @Override
            public String resolve(Context context, Survey survey) {
                return "android";
            }
        },
        OS_VERSION("${os_version}") {
            @NonNull
            @Override
            public String resolve(Context context, Survey survey) {
                // This is the API level number, such as 33, not a release name.
                return String.valueOf(Build.VERSION.SDK_INT);
            }
        },
        COUNTRY_CODE("${country_code}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return Utils.getUserLocale(context).getCountry();
            }
        },
        LANGUAGE_CODE("${language_code}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return Utils.getUserLocale(context).getLanguage();
            }
        },
        DEVICE_TYPE("${device_type}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return DeviceHelper.getScreenSizeClass(context);
            }
        },
        DEVICE_NAME("${device_name}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return Utils.deviceName(context);
            }
        },
        APP_VERSION("${app_version}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return net.midanex.sdk.util.Utils.appVersionName(context);
            }
        },
        DISPLAY_NAME("${display_name}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return survey.getExtra(EXTRA_DISPLAY_NAME);
            }
        },
        REFERENCE("${reference}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return survey.getExtra(EXTRA_REFERENCE);
            }
        },
        NETWORK_TYPE("${network_type}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return survey.getExtra(EXTRA_NETWORK_TYPE);
            }
        },
        NETWORK_CARRIER("${network_carrier}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return survey.getExtra(EXTRA_NETWORK_CARRIER);
            }
        },
        AGENT_LOGIN("${login}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return survey.getExtra(EXTRA_AGENT_LOGIN);
            }
        },
        CASE_REPORT_ID("${case_id}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return survey.getExtra(EXTRA_CASE_REPORT_ID);
            }
        },
        USECASE_NAME("${usecase_name}") {
            @Nullable
            @Override
            public String resolve(Context context, Survey survey) {
                return survey.getExtra(EXTRA_USECASE_NAME);
            }
        };

        private final String token;

        Placeholder(String token) {
            this.token = token;
        }

        @Nullable
        public abstract String resolve(Context context, Survey survey);
    }
}
