/*
 * Request for the bind-push endpoint, with one registration id parameter that stays null until the
 * setter is called.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 绑定极光推送设备 id
 */
public final class BindJPushApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/member/user/bind-push";
    }

    private String registrationId;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
