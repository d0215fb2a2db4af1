/*
 * Remembers when each URL was last requested and cancels a call when the same URL arrives again
 * within 10 milliseconds. The time is recorded only for requests that pass the check.
 */
package app.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import org.jetbrains.annotations.NotNull;

/**
 * 请求截流器
 */
public final class ThrottleInterceptor implements Interceptor {
    /**
     * Keyed by the full URL string, query included; no code here removes entries.
     */
    public final Map<String, Long> lastRequestTimes = new LinkedHashMap<>();

    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        // Dispatcher threads share the map, so the check and the update run under its lock.
        synchronized (this.lastRequestTimes) {
            Long lastRequestTime = this.lastRequestTimes.get(request.url().toString());
            // A URL seen for the first time uses 0, so the difference is large and the request is
            // recorded.
            long lastRequestTimeValue = lastRequestTime != null ? lastRequestTime.longValue() : 0L;
            // 同一地址10毫秒内的重复请求会被取消
            if (System.currentTimeMillis() - lastRequestTimeValue < 10L) {
                realChain.call().cancel();
            } else {
                this.lastRequestTimes.put(request.url().toString(), System.currentTimeMillis());
            }
        }

        return realChain.proceed(request);
    }
}
