/*
 * Builds one process-wide Retrofit instance, backed by an OkHttp client, from which service
 * interfaces are created, and lets callers add or remove headers sent with its requests. init2
 * must run first: it stores the Retrofit instance and a new HeaderInterceptor in static fields,
 * which createService, getCallFactory and the header methods then read. The auth token is kept as
 * an Authorization header on that interceptor, so setting or clearing it changes requests made
 * after that point by every service created here.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.restapi.DateTypeDeserializer;

import com.restapi.interceptor.HeaderInterceptor;

import app.util.ConnectionHelper;
import app.util.ApiUtils;
import app.util.config.AppConfig;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.datatheorem.android.trustkit.TrustKit;

public final class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();
    private static final String AUTHORIZATION = "Authorization";

    public static final ApiClient instance = new ApiClient();

    /**
     * Shared by all callers through this static field; null until init2 runs, and replaced each
     * time init2 runs again.
     */
    private static Retrofit retrofit;
    /**
     * Each init2 call installs a new interceptor, so headers set before a re-init are not carried
     * over; only the token passed to init2 is set again.
     */
    private static HeaderInterceptor restRequestInterceptor;



    private ApiClient() {
    }

    /**
     * Returns the base URL of the configured Retrofit instance, or null if init2 has not run yet.
     */
    public final HttpUrl getCallFactory() {
        return ApiClient.retrofit != null ? ApiClient.retrofit.baseUrl() : null;
    }

    public final <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = ApiClient.retrofit;
        if (retrofit == null) {
            throw new IllegalStateException("Must call init() before use");
        }
        return retrofit.create(serviceClass);
    }

    public final void init2(Context context, String baseApiUrl, String token) {
        // A null or empty base URL is rejected before anything is built, so the earlier static
        // state stays in place.
        if (TextUtils.isEmpty(baseApiUrl)) {
            throw new InvalidParameterException("baseApiUrl cannot null or empty");
        }

        // Full request/response logging only in debug mode, so auth headers are not logged in release
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(AppConfig.isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);



        ApiClient.restRequestInterceptor = new HeaderInterceptor();
        // The host taken from the base URL selects TrustKit's socket factory and trust manager
        // further down.
        String host = ConnectionHelper.INSTANCE.getHost2(baseApiUrl);

        // Read/write timeout in seconds, longer in debug mode
        int readWriteTimeout;
        if (AppConfig.isDebugMode()) {
            readWriteTimeout = 200;
        } else {
            readWriteTimeout = 20;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long t = (long)readWriteTimeout;
        builder.readTimeout(t, TimeUnit.SECONDS);
        builder.writeTimeout(t, TimeUnit.SECONDS);
        HeaderInterceptor rri = ApiClient.restRequestInterceptor;

        // Interceptors run in the order they are added, so the logging interceptor added after
        // this one sees requests that already carry the shared headers.
        builder.addInterceptor(rri);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(loggingInterceptor);
        // Socket factory and trust manager for the API host
        builder.sslSocketFactory(TrustKit.getInstance().getSSLSocketFactory(host), TrustKit.getInstance().getTrustManager(host));
        // With a null cache, OkHttp stores no responses.
        builder.cache((Cache)null);
        OkHttpClient client = builder.build();


        // Date fields in responses are parsed by DateTypeDeserializer, and
        // RxJava2CallAdapterFactory lets service methods return RxJava 2 types.
        Gson gson = (new GsonBuilder()).registerTypeAdapter(Date.class, new DateTypeDeserializer()).create();
        Retrofit.Builder retrofitBuilder = (new Retrofit.Builder()).baseUrl(baseApiUrl);

        ApiClient.retrofit = retrofitBuilder.client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        // A null or empty token leaves the new interceptor without an Authorization header.
        if (!TextUtils.isEmpty(token)) {
            instance.setAuthToken(token);
        }


    }

    public final void setAuthToken(String token) {

        // The stored value is whatever ApiUtils.buildBearerHeader returns for the token.
        ApiClient.instance.setHeader(ApiClient.AUTHORIZATION, ApiUtils.INSTANCE.buildBearerHeader(token));
    }

    public final void setHeader(String name, String value) {

        // Before init2 there is no interceptor, so the header is dropped rather than kept for
        // later.
        if (ApiClient.restRequestInterceptor != null) {
            HeaderInterceptor hi = ApiClient.restRequestInterceptor;
            hi.setHeader(name, value);
        }

    }

    public final void clearAuthToken() {
        ApiClient.instance.removeHeader(ApiClient.AUTHORIZATION);
    }

    public final void removeHeader(String name) {
        if (ApiClient.restRequestInterceptor != null) {
            HeaderInterceptor hi = ApiClient.restRequestInterceptor;
            hi.removeHeader(name);
        }

    }
}
