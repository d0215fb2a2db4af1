/*
 * Holds a parsed server reply as an immutable triple of numeric code, message and payload, with
 * value equality over all three fields. In JsonResponseCallback the payload is a JSONObject, a
 * JSONArray or a plain String.
 */
package app.net;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 网络请求结果集
 *
 * @param code 错误码
 * @param msg  错误消息
 * @param data 数据内容
 */
public final class ApiResult {
    public final int code;
    @NotNull
    public final String msg;
    @NotNull
    public final Object data;

    /**
     * Null msg or data is rejected with an exception, so hashCode and equals can call methods on
     * both fields without null checks.
     */
    public ApiResult(int code, @NotNull String msg, @NotNull Object data) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(data, "data");
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination: for code 2, msg hash m and data hash d the
        // result is (2*31 + m)*31 + d, and int overflow simply wraps.
        int result = this.code * 31;
        String msgValue = this.msg;

        int resultWithMsg = (result + msgValue.hashCode()) * 31;
        Object dataValue = this.data;

        int hash = resultWithMsg + dataValue.hashCode();
        return hash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equal only to another ApiResult with the same code and equal msg and data; data equality
        // relies on the payload type's own equals.
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiResult)) {
            return false;
        } else {
            ApiResult that = (ApiResult) other;
            if (this.code != that.code) {
                return false;
            } else if (!Intrinsics.areEqual(this.msg, that.msg)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.data, that.data)) {
                    return false;
                }

                return true;
            }
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "HBResultData(code=" + this.code + ", msg=" + this.msg + ", data=" + this.data + ')';
    }
}
