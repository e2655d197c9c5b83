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

import i.c_2;
import i.t;
import i.x;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import l.s;
import l.x.a.h_2;

public final class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();
    private static final String AUTHORIZATION = "Authorization";

    /**
     * All state lives in static fields, so every caller shares the client that init2 built most
     * recently.
     */
    public static final ApiClient instance = new ApiClient();

    private static s retrofit;
    private static HeaderInterceptor restRequestInterceptor;



    private ApiClient() {
    }

    /**
     * Returns null until init2 has run.
     */
    public final t getCallFactory() {
        return ApiClient.retrofit != null ? ApiClient.retrofit.a() : null;
    }

    /**
     * Throws until init2 has run at least once.
     */
    public final <S> S createService(Class<S> serviceClass) {
        s retrofit = ApiClient.retrofit;
        if (retrofit == null) {
            throw new IllegalStateException("Must call init() before use");
        }
        return retrofit.a(serviceClass);
    }

    /**
     * Must run before createService. Calling it again creates a new header interceptor, so headers
     * set earlier are dropped and must be set again.
     */
    public final void init2(Context context, String baseApiUrl, String token) {
        if (TextUtils.isEmpty(baseApiUrl)) {
            throw new InvalidParameterException("baseApiUrl cannot null or empty");
        }

        // Full request/response logging only in debug mode, so auth headers are not logged in release
        i.i0.a_2 loggingInterceptor = new i.i0.a_2();
        loggingInterceptor.a(AppConfig.INSTANCE.isDebugMode() ? i.i0.a_2.a_3.BODY : i.i0.a_2.a_3.NONE);



        ApiClient.restRequestInterceptor = new HeaderInterceptor();
        String host = ConnectionHelper.INSTANCE.getHost2(baseApiUrl);

        // Read/write timeout in seconds, longer in debug mode
        int readWriteTimeout;
        // Debug builds wait 200 seconds, release builds 20, and the same value is used for both
        // timeouts.
        if (AppConfig.INSTANCE.isDebugMode()) {
            readWriteTimeout = 200;
        } else {
            readWriteTimeout = 20;
        }

        x.b_2 builder = new x.b_2();
        long t = (long)readWriteTimeout;
        builder.b(t, TimeUnit.SECONDS);
        builder.a(t, TimeUnit.SECONDS);
        HeaderInterceptor rri = ApiClient.restRequestInterceptor;

        builder.a(rri);
        builder.a(true);
        builder.a(loggingInterceptor);
        // Socket factory and trust manager for the API host
        builder.a(b.q.a.a.a_2.b().a(host), b.q.a.a.a_2.b().b(host));
        builder.a((c_2)null);
        x client = builder.a();


        Gson gson = (new GsonBuilder()).registerTypeAdapter(Date.class, new DateTypeDeserializer()).create();
        s.b_2 retrofitBuilder = (new s.b_2()).a(baseApiUrl);

        ApiClient.retrofit = retrofitBuilder.a(client).a(h_2.a()).a(l.y.a.a_2.a(gson)).a();
        // A null or empty token leaves no Authorization header on requests.
        if (!TextUtils.isEmpty(token)) {
            instance.setAuthToken(token);
        }


    }

    public final void setAuthToken(String token) {

        ApiClient.instance.setHeader(ApiClient.AUTHORIZATION, ApiUtils.INSTANCE.buildBearerHeader(token));
    }

    /**
     * Before init2 there is no interceptor, so this does nothing. A header set that early is lost.
     */
    public final void setHeader(String name, String value) {

        if (ApiClient.restRequestInterceptor != null) {
            HeaderInterceptor hi = ApiClient.restRequestInterceptor;
            hi.a(name, value);
        }

    }

    public final void clearAuthToken() {
        ApiClient.instance.removeHeader(ApiClient.AUTHORIZATION);
    }

    /**
     * Also does nothing before init2.
     */
    public final void removeHeader(String name) {
        if (ApiClient.restRequestInterceptor != null) {
            HeaderInterceptor hi = ApiClient.restRequestInterceptor;
            hi.a(name);
        }

    }
}
