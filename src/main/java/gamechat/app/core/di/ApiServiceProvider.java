/*
 * Builds the ApiService used for server calls. It picks a base URL, builds an OkHttp client with a
 * locale interceptor (plus logging in debug builds), then adds a custom call adapter and a Moshi
 * JSON converter to Retrofit. Each get() builds a new client, Retrofit and service, and keeps none
 * of them.
 */
package gamechat.app.core.di;

import app.di.AppDefaults;
import android.content.Context;

import com.netease.gamechat.api.ApiService;
import com.squareup.moshi.Moshi;

import java.util.Locale;

import javax.inject.Provider;

import app.common.util.LoggingInterceptor;
import app.dev.dialog.TestServerConfig;
import app.di.AppDefaults;
import app.di.LocaleInterceptor;
import gamechat.app.core.api.ApiCallAdapterFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ApiServiceProvider implements Provider<ApiService> {
    public final AppDefaults module;
    public final Provider<Context> contextProvider;

    public ApiServiceProvider(AppDefaults module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ApiService get() {
        Context context = contextProvider.get();
        String baseUrl;
        // The test host is read on every call, even outside debug builds, but it is used only when
        // debug is on and the value is non-null.
        String testHost = TestServerConfig.INSTANCE.readTestHost();
        // In debug mode a configured server address replaces the default one
        if (ApiService.Companion.isDebug() && testHost != null) {
            baseUrl = testHost;
        } else {
            baseUrl = ApiService.BASE_URL;
        }
        Locale locale = Locale.getDefault();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees the request after the locale interceptor has handled it.
        builder.addInterceptor(new LocaleInterceptor(context, locale));
        if (ApiService.Companion.isDebug()) {
            builder.addInterceptor(new LoggingInterceptor(false));
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(new ApiCallAdapterFactory());
        Moshi moshi = new Moshi.Builder().build();
        retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi));
        // Retrofit rejects a base URL whose path does not end in '/', so a configured test host
        // must meet that rule too.
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());
        // create() returns a proxy that implements ApiService, and its calls go through the
        // adapter and converter registered above.
        return retrofitBuilder.build().create(ApiService.class);
    }
}
