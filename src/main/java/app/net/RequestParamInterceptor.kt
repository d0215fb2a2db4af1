/*
 * Rewrites every outgoing OkHttp request so that it carries a copy of NetHelper.commonParams plus
 * a millisecond timestamp. For POST these go into the body, and for every other method into the
 * query string. The stored cookie is then added as a header when it is non-empty.
 */
package app.net

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * 添加公共参数、时间戳和 Cookie
 */
class RequestParamInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The chain must be OkHttp's RealInterceptorChain, otherwise this cast throws.
        val originalRequest = (chain as RealInterceptorChain).request()
        // Iterating a copy of the shared map keeps this request's parameters fixed even if
        // commonParams changes during the call.
        val paramsWrapper = HashMap(NetHelper.commonParams)
        val requestBuilder = originalRequest.newBuilder()
        if (originalRequest.method == "POST") {
            val newBody: RequestBody
            val oldBody = originalRequest.body
            // A multipart body keeps all its parts and gains one form-data part per common
            // parameter plus the timestamp, with the type forced to multipart/form-data.
            if (oldBody is MultipartBody) {
                val builder = MultipartBody.Builder()
                builder.setType(MultipartBody.FORM)
                for (part in oldBody.parts) {
                    builder.addPart(part)
                }
                for ((key, value) in paramsWrapper) {
                    builder.addFormDataPart(key, value)
                }
                builder.addFormDataPart("timestamp", System.currentTimeMillis().toString())
                newBody = builder.build()
            } else {
                val builder = FormBody.Builder()
                if (oldBody is FormBody) {
                    for (i in 0 until oldBody.size) {
                        // The pairs are already encoded, so they are re-added as encoded.
                        builder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i))
                    }
                }
                for ((key, value) in paramsWrapper) {
                    builder.add(key, value)
                }
                // If commonParams also holds a "timestamp" key, both fields end up in the body.
                builder.add("timestamp", System.currentTimeMillis().toString())
                newBody = builder.build()
            }
            requestBuilder.post(newBody)
        } else {
            // Non-POST methods, PUT and DELETE included, keep their existing query and get each
            // common parameter appended, encoded by addQueryParameter.
            val builder = originalRequest.url.newBuilder()
            for ((key, value) in paramsWrapper) {
                builder.addQueryParameter(key, value)
            }
            builder.addQueryParameter("timestamp", System.currentTimeMillis().toString())
            val url = builder.build()
            requestBuilder.url(url)
        }
        // addHeader appends, so a Cookie header already on the request stays alongside this one.
        val cookie = NetHelper.instance.cookie
        if (cookie.isNotEmpty()) {
            requestBuilder.addHeader("Cookie", cookie)
            requestBuilder.build()
        }
        return chain.proceed(requestBuilder.build())
    }

}
