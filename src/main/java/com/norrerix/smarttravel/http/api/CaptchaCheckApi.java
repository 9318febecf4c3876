/*
 * Sends a puzzle token plus the piece's chosen left edge to the captcha check endpoint;
 * BlockPuzzleDialog fills both when the slider is released.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 校验滑块位置
 */
public final class CaptchaCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/captcha/check";
    }

    private String token;
    /** 拼图块左边距，背景图像素 */
    private int x;

    public void setToken(String token) {
        this.token = token;
    }

    public void setX(int x) {
        this.x = x;
    }
}
