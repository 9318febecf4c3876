/*
 * Asks the server to text a verification code. mobile, scene and captcha are the three parameters,
 * each null until its setter runs, and none is validated here.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 发送短信验证码
 */
public final class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/member/auth/send-sms-code";
    }

    private String mobile;
    private String scene;
    private String captcha;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
