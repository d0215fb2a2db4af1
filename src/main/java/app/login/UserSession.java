/*
 * Holds the logged-in user and the LoginService proxy, both static. Class initialization reuses
 * the Retrofit instance cached in NetHelper, or builds one and stores it there for other callers.
 * The second static block then gives currentUser an empty UserInfo, which LoginCallback replaces
 * after a successful login.
 */
package app.login;

import com.calvidex.cnframework.user.UserInfo;

import core.framework.app.AppHolder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import app.net.JsonLogger;
import app.net.NetHelper;
import app.net.RequestParamInterceptor;
import app.net.ThrottleInterceptor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class UserSession {

    public static final UserSession INSTANCE = new UserSession();

    /**
     * Created once during class initialization from the shared Retrofit instance; every login
     * request goes through this proxy.
     */
    public static final LoginService api;


    /**
     * Never null after initialization; an empty UserInfo stands until a successful login replaces
     * it.
     */
    public static UserInfo currentUser;

    static {
        // build and cache the shared client on first use
        Retrofit retrofit = NetHelper.retrofit;
        if (retrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            // OkHttp application interceptors run in the order added, so parameter injection and
            // throttling happen before the debug logger sees the request.
            clientBuilder.addInterceptor(new RequestParamInterceptor());
            clientBuilder.addInterceptor(new ThrottleInterceptor());
            Retrofit.Builder retrofitBuilder;
            OkHttpClient client;
            if (AppHolder.appContext.getConfig().getDebug()) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new JsonLogger());
                // BODY level logs full request and response bodies, which is why this interceptor
                // is only added in debug builds.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                clientBuilder.addInterceptor(loggingInterceptor);
                retrofitBuilder = new Retrofit.Builder();
                // Retrofit requires a base URL ending in "/", so base B and path P become "B/P/",
                // and "weixin_login/" resolves beneath it.
                retrofitBuilder.baseUrl(AppHolder.appContext.getConfig().getBaseUrl() + "/" + AppHolder.appContext.getConfig().getApiPath() + "/");
                client = clientBuilder.build();
            } else {
                retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl(AppHolder.appContext.getConfig().getBaseUrl() + "/" + AppHolder.appContext.getConfig().getApiPath() + "/");
                client = clientBuilder.build();
            }
            retrofitBuilder.client(client);
            retrofit = retrofitBuilder.build();
            // Storing the built instance lets later users of NetHelper.retrofit share the same
            // client and interceptors instead of building their own.
            NetHelper.retrofit = retrofit;
        }
        api = retrofit.create(LoginService.class);
    }

    static {
        currentUser = new UserInfo();
    }


}
