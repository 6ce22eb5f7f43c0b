/*
 * Builds and hands out Retrofit service implementations that share one lazily created
 * OkHttpClient, Moshi instance and base Retrofit. get() derives a Retrofit for the environment's
 * base URL from the shared one and caches each service per environment and interface. When a base
 * URL override is set in settings, get() builds a fresh service on every call instead.
 * invalidate() drops the cache and rebuilds the client and Retrofit, so later get() calls pick up
 * new configuration.
 */
package com.lanmezo.universal.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Consent;
import com.lanmezo.universal.agent.Language;
import com.lanmezo.universal.agent.Location;
import com.lanmezo.universal.agent.Pincode;
import com.lanmezo.universal.agent.Product;
import com.lanmezo.universal.agent.Provider;
import com.lanmezo.universal.agent.ProviderCustomization;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.util.Lazy;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class Apis {

    /** @hide */
    private static final Map<Environment, Map<Class<?>, Object>> cache = new HashMap<>();

    /** @hide */
    private static final Lazy<ScalarsConverterFactory> SCALAR_CONVERTER_FACTORY = new Lazy<ScalarsConverterFactory>() {
        @Override
        protected ScalarsConverterFactory init() {
            return ScalarsConverterFactory.create();
        }
    };

    /** @hide */
    private static final Lazy<MoshiConverterFactory> MOSHI_CONVERTER_FACTORY = new Lazy<MoshiConverterFactory>() {
        @Override
        protected MoshiConverterFactory init() {
            // Calls MOSHI.get(), so building this converter also builds the shared Moshi instance
            // with the custom adapters below.
            return MoshiConverterFactory.create(MOSHI.get());
        }
    };

    /** @hide */
    private static final Lazy<HttpLoggingInterceptor> LOGGING_INTERCEPTOR = new Lazy<HttpLoggingInterceptor>() {
        @Override
        protected HttpLoggingInterceptor init() {
            // Starts with logging off; loggingInterceptor() returns this same instance, which
            // every client built here includes.
            return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        }
    };

    /** @hide */
    private static final Lazy<OkHttpClient> OK_HTTP_CLIENT = new Lazy<OkHttpClient>() {
        @Override
        @NonNull
        protected OkHttpClient init() {
            return newOkHttpClient();
        }
    };

    /** @hide */
    private static final Lazy<Moshi> MOSHI = new Lazy<Moshi>() {

        @Override
        @NonNull
        protected Moshi init() {
            // Moshi tries added factories in registration order, so the Transient and fallback
            // factories are consulted before later ones. The polymorphic factory reads each
            // JsonApi.Included entry's "type" member to pick its class, e.g. "providers" becomes
            // Provider, and an unlisted type becomes JsonApi.Included.UNKNOWN rather than failing
            // the response.
            return new Moshi.Builder()
                    .add(Transient.ADAPTER_FACTORY)
                    .add(FallbackOnNull.ADAPTER_FACTORY)
                    .add(FallbackEnumField.ADAPTER_FACTORY)
                    .add(FallbackEnum.ADAPTER_FACTORY)
                    .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
                    .add(new Usecase.MultipleFormatsMultipartyAdapter())
                    .add(PolymorphicJsonAdapterFactory.of(JsonApi.Included.class, "type")
                            .withSubtype(Usecase.class, "usecases")
                            .withSubtype(Consent.class, "agent-consents")
                            .withSubtype(ProviderCustomization.class, "provider-customizations")
                            .withSubtype(Provider.class, "providers")
                            .withSubtype(Product.class, "products")
                            .withSubtype(Language.class, "languages")
                            .withSubtype(Location.class, "locations")
                            .withSubtype(Pincode.class, "pincodes")
                            .withDefaultValue(JsonApi.Included.UNKNOWN))
                    .build();
        }
    };

    /** @hide */
    private static final Lazy<Retrofit> RETROFIT = new Lazy<Retrofit>() {
        @Override
        protected Retrofit init() {
            return newRetrofit();
        }
    };

    /** @hide */
    private Apis() {}

    @NonNull
    public static <T> T get(@NonNull Class<T> clazz, @NonNull Environment environment) {
        final Retrofit retrofit;
        // A non-empty override skips the cache, so each call builds a new Retrofit and service for
        // that URL.
        final String overrideBaseUrl = Universal.settings().apiBaseUrl().get();
        if (!TextUtils.isEmpty(overrideBaseUrl)) {
            retrofit = RETROFIT.get().newBuilder()
                    .baseUrl(overrideBaseUrl)
                    .build();
        } else {
            // Services are keyed by environment, then by interface class, so each pair is created
            // once until invalidate() clears the cache.
            Map<Class<?>, Object> m = cache.get(environment);
            if (m == null) {
                m = new HashMap<>();
                cache.put(environment, m);
            }
            Object o = m.get(clazz);
            if (o == null) {
                // environment.baseUrl() already prefers that environment's own override when one
                // is set.
                retrofit = RETROFIT.get().newBuilder()
                        .baseUrl(environment.baseUrl())
                        .build();
                o = retrofit.create(clazz);
                m.put(clazz, o);
            }
            return (T) o;
        }
        return retrofit.create(clazz);
    }

    /**
     * The client must be replaced before newRetrofit() runs, because newRetrofit() reads
     * OK_HTTP_CLIENT and would otherwise keep the old client.
     */
    public static void invalidate() {
        cache.clear();
        OK_HTTP_CLIENT.set(newOkHttpClient());
        RETROFIT.set(newRetrofit());
    }

    public static Lazy<Moshi> lazyMoshi() {
        return MOSHI;
    }

    /**
     * @hide
     */
    public static HttpLoggingInterceptor loggingInterceptor() {
        return LOGGING_INTERCEPTOR.get();
    }

    public static Moshi moshi() {
        return MOSHI.get();
    }

    /** @hide */
    private static OkHttpClient newOkHttpClient() {
        // Plugins.okHttpClient receives the bare builder first. OkHttp runs application
        // interceptors in the order they were added, so the logging interceptor sees each request
        // after the other three have run.
        return Plugins.okHttpClient(new OkHttpClient.Builder())
                .addInterceptor(new RequestIdInterceptor())
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(LOGGING_INTERCEPTOR.get())
                .build();
    }

    /** @hide */
    private static Retrofit newRetrofit() {
        // The PROD base URL is replaced in both branches of get(). Scalars comes before Moshi so
        // that String and primitive bodies are handled as plain text, not JSON. Callbacks are
        // posted to the UI handler.
        return new Retrofit.Builder()
                .baseUrl(Environment.PROD.baseUrl())
                .addConverterFactory(SCALAR_CONVERTER_FACTORY.get())
                .addConverterFactory(MOSHI_CONVERTER_FACTORY.get())
                .client(OK_HTTP_CLIENT.get())
                .callbackExecutor(command -> Universal.uiHandler().post(command))
                .build();
    }

    public static OkHttpClient okHttpClient() {
        return OK_HTTP_CLIENT.get();
    }
}
