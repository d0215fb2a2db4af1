package app.login;

import com.calvidex.cnframework.user.UserInfo;

import app.AppHolder;

import f.d0;

import i.a0;
import i.v;
import i.z;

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

/**
 * Holds the current user and a LoginService proxy built once when the class loads.
 */
public final class UserSession {

    public static final UserSession INSTANCE = new UserSession();

    public static final LoginService api;


    public static UserInfo currentUser;

    static {
        // build and cache the shared client on first use
        a0 httpClient = NetHelper.retrofit;
        // Reuses the client cached in NetHelper; only the first class to build it sets the
        // 60-second timeout and interceptors.
        if (httpClient == null) {
            d0.a clientBuilder = new d0.a();
            clientBuilder.c(60L, TimeUnit.SECONDS);
            clientBuilder.a(new RequestParamInterceptor());
            clientBuilder.a(new ThrottleInterceptor());
            a0.a retrofitBuilder;
            d0 client;
            // Debug builds add body logging; otherwise both branches build the same client.
            if (AppHolder.appContext.getConfig().getDebug()) {
                f.o0.a loggingInterceptor = new f.o0.a(new JsonLogger());
                loggingInterceptor.c = f.o0.a.a_2.BODY;
                clientBuilder.a(loggingInterceptor);
                retrofitBuilder = new a0.a();
                // Base URL is "<baseUrl>/<apiPath>/", so relative paths such as "weixin_login/"
                // resolve under it.
                retrofitBuilder.a(AppHolder.appContext.getConfig().getBaseUrl() + "/" + AppHolder.appContext.getConfig().getApiPath() + "/");
                client = new d0(clientBuilder);
            } else {
                retrofitBuilder = new a0.a();
                retrofitBuilder.a(AppHolder.appContext.getConfig().getBaseUrl() + "/" + AppHolder.appContext.getConfig().getApiPath() + "/");
                client = new d0(clientBuilder);
            }
            retrofitBuilder.b = client;
            httpClient = retrofitBuilder.b();
            // Caches the built client for other services.
            NetHelper.retrofit = httpClient;
        }
        // create the service proxy; the API type must be a non-generic interface
        if (!LoginService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
        deque.add(LoginService.class);
        // Walks LoginService and every interface it extends; any type parameter on one of them
        // fails class loading.
        while (!deque.isEmpty()) {
            Class<?> candidate = deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != LoginService.class) {
                    builder.append(" which is an interface of ");
                    builder.append(LoginService.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        // When this flag is set, every non-static method (default methods too unless the platform
        // flag is set) is prepared now instead of on first call.
        if (httpClient.f) {
            v platform = v.a;
            for (Method method : LoginService.class.getDeclaredMethods()) {
                if (!(platform.b && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    httpClient.b(method);
                }
            }
        }
        api = (LoginService) Proxy.newProxyInstance(LoginService.class.getClassLoader(), new Class[]{LoginService.class}, new z(httpClient, LoginService.class));
    }

    static {
        // Starts from an empty UserInfo so currentUser is non-null until a login replaces it.
        currentUser = new UserInfo();
    }


}
