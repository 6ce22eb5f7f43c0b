/*
 * Stores the agent's state (the agent, code, usecases, consent and provider customizations) as
 * JSON strings in one private preferences file. Each load/save pair calls the generic load or save
 * with its own key and a Moshi type. Lists need a parameterized type, built at call time. Moshi is
 * resolved through the Lazy only when there is something to read or write. Writes are applied
 * asynchronously.
 */
package com.lanmezo.universal.agent;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.util.Lazy;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Persists the agent state (agent, code, usecases, consent, provider customizations) as JSON in
 * the SDK's private preferences, so a registered agent outlives the process. Saving null removes
 * the entry.
 */
class Repository {

    /**
     * Preferences file name and entry keys; renaming any of them leaves entries already stored on
     * devices unreadable.
     */
    private static final String PREFERENCES = "universal_agent";
    private static final String KEY_AGENT = "agent";
    private static final String KEY_CODE = "code";
    private static final String KEY_USECASES = "usecases";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_PROVIDER_CUSTOMIZATIONS = "provider_customizations";

    @NonNull
    private final SharedPreferences preferences;
    @NonNull
    private final Lazy<Moshi> moshi;

    Repository(@NonNull Context context, @NonNull Lazy<Moshi> moshi) {
        // Uses the application context so the repository never holds on to an activity.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.moshi = moshi;
    }

    @Nullable
    Agent loadAgent() {
        return load(KEY_AGENT, Agent.class);
    }

    void saveAgent(@Nullable Agent agent) {
        save(KEY_AGENT, Agent.class, agent);
    }

    @Nullable
    Code loadCode() {
        return load(KEY_CODE, Code.class);
    }

    void saveCode(@Nullable Code code) {
        save(KEY_CODE, Code.class, code);
    }

    @Nullable
    List<Usecase> loadUsecases() {
        // Generics are erased at run time, so List<Usecase> is built explicitly to give Moshi the
        // element type; the save side must build the same type.
        return load(KEY_USECASES, Types.newParameterizedType(List.class, Usecase.class));
    }

    void saveUsecases(@Nullable List<Usecase> usecases) {
        save(KEY_USECASES, Types.newParameterizedType(List.class, Usecase.class), usecases);
    }

    @Nullable
    Consent loadConsent() {
        return load(KEY_CONSENT, Consent.class);
    }

    void saveConsent(@Nullable Consent consent) {
        save(KEY_CONSENT, Consent.class, consent);
    }

    @Nullable
    List<ProviderCustomization> loadProviderCustomizations() {
        return load(KEY_PROVIDER_CUSTOMIZATIONS, Types.newParameterizedType(List.class, ProviderCustomization.class));
    }

    void saveProviderCustomizations(@Nullable List<ProviderCustomization> customizations) {
        save(KEY_PROVIDER_CUSTOMIZATIONS, Types.newParameterizedType(List.class, ProviderCustomization.class), customizations);
    }

    /**
     * A missing or unreadable entry reads as null.
     */
    @Nullable
    private <T> T load(@NonNull String key, @NonNull Type type) {
        // A key never written, or removed by saving null, yields null here and the parse is
        // skipped.
        final String json = preferences.getString(key, null);
        if (json == null) return null;
        try {
            final JsonAdapter<T> adapter = moshi.get().adapter(type);
            return adapter.fromJson(json);
        } catch (Exception e) {
            return null;
        }
    }

    private <T> void save(@NonNull String key, @NonNull Type type, @Nullable T value) {
        if (value == null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a load right after sees the change.
            preferences.edit().remove(key).apply();
            return;
        }
        final JsonAdapter<T> adapter = moshi.get().adapter(type);
        // The whole value is serialized and replaces the previous entry; for lists nothing is
        // merged.
        preferences.edit().putString(key, adapter.toJson(value)).apply();
    }
}
