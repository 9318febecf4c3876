/*
 * Sends one mobile number to the list-by-mobile endpoint; mobile is the only parameter and stays
 * null until it is set.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 根据手机号获取用户所属的租户列表
 */
public final class GetBrandApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/system/tenant/list-by-mobile";
    }

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
