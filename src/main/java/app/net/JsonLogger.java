/*
 * Formats lines from OkHttp's logging interceptor before writing them with NetHelper.logChunked. A
 * line starting with { or [ is re-parsed and pretty-printed with Gson, and any other line is
 * passed through unchanged.
 */
package app.net;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

/**
 * 请求Json日志记录器
 */
public final class JsonLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // 判断是否是一个json数据格式
        boolean json = (StringsKt.startsWith(message, "{", false)
                | StringsKt.startsWith(message, "[", false));
        // If the line is not valid JSON, for example "{partial", the exception is swallowed and
        // the raw line is logged below instead.
        if (json) {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.setPrettyPrinting();
                // 格式化Json数据
                String gsonData = builder.create().toJson(new JsonParser().parse(message));
                // The leading newline makes multi-line JSON start on its own line in logcat.
                NetHelper.logChunked(NetHelper.instance, " \n" + gsonData);
                return;
            } catch (Exception e) {
            }
        }

        NetHelper.logChunked(NetHelper.instance, message);
    }
}
