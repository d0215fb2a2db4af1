/*
 * Turns a Retrofit response body into an ApiResult for subclasses. onResponse reads the body,
 * sends an HTTP failure or an empty body to onError, and otherwise parses a JSON envelope with
 * code, msg and data fields. Transport failures reach onError through onFailure. When saveCookie
 * is set, a successful envelope also stores the Set-Cookie header under the MMKV key that
 * NetHelper.getCookie reads.
 */
package app.net;

import com.tencent.mmkv.MMKV;

import java.io.IOException;

import core.framework.app.AppHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json数据解析
 */
public abstract class JsonResponseCallback implements Callback<ResponseBody> {
    // 是否保存cookie
    public final boolean saveCookie;

    public JsonResponseCallback(boolean saveCookie) {
        this.saveCookie = saveCookie;
    }

    @Override
    public final void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        String bodyString = null;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                // string() consumes the stream, so the body can be read only once; an IOException
                // is rethrown unchecked instead of going to onError.
                bodyString = responseBody.string();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        // The non-short-circuit | evaluates both sides; a non-2xx status or a null or empty body
        // is enough to route to onError.
        if (!response.isSuccessful() | (bodyString == null || bodyString.length() == 0)) {
            this.onError();
        } else {
            Object data;
            try {
                JSONObject dataObject = new JSONObject(bodyString);
                // A missing or non-numeric code becomes -1, so only an explicit code of 0 counts
                // as success.
                int code = dataObject.optInt("code", -1);
                boolean succeeded = code == 0;
                // 当前是否保存cookie
                if (succeeded && this.saveCookie) {
                    String cookie = response.headers().get("Set-Cookie");
                    if (cookie == null) {
                        cookie = "";
                    }
                    // When the header is absent, an empty string is stored and replaces any
                    // earlier cookie.
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putString("MMKV_COOKIE", cookie);
                }

                String msg = dataObject.optString("msg", "error");
                // optString returns a nested value as text, so data is re-parsed below: "{...}"
                // becomes a JSONObject, "[...]" a JSONArray, and anything else, such as "ok",
                // stays a String. A missing data field defaults to "{}" and yields an empty
                // JSONObject.
                String dataString = dataObject.optString("data", "{}");
                String dataValue = dataString;
                data = dataValue;
                if (StringsKt.startsWith(dataString, "{", false)
                        && StringsKt.endsWith(dataValue, "}", false)) {
                    data = new JSONObject(dataValue);
                } else if (StringsKt.startsWith(dataString, "[", false)
                        && StringsKt.endsWith(dataString, "]", false)) {
                    data = new JSONArray(dataString);
                }

                this.onSuccess(new ApiResult(code, msg, data));
            } catch (Exception e) {
                // In debug builds any exception here is rethrown, including one thrown by
                // onSuccess; otherwise it ends in onError.
                if (AppHolder.appContext.getConfig().getDebug()) {
                    throw sneakyThrow(e);
                }

                this.onError();
            }
        }

    }

    @Override
    public final void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.onError();
    }

    public abstract void onError();

    public abstract void onSuccess(ApiResult data);

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}
