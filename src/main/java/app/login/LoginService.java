/*
 * Retrofit interface: form-encoded POST to "weixin_login/" sending the code field, returning the
 * raw response body.
 */
package app.login;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Weixin async api
 */
public interface LoginService {
    @FormUrlEncoded
    @POST("weixin_login/")
    Call<ResponseBody> loginWithCode(@Field("code") String code);

}
