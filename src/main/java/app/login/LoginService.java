package app.login;

import f.k0;

import i.f0.o;

/**
 * Weixin async api
 */
public interface LoginService {
    /**
     * Posts the code as a form field to "weixin_login/", relative to the configured base URL.
     */
    @i.f0.e_2
    @o("weixin_login/")
    i.d_2<k0> loginWithCode(@i.f0.c_2("code") String code);

}
