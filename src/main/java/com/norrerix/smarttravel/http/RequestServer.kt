/*
 * Supplies the HTTP client's base host from the base URL saved in MmkvUtil, or an empty string if
 * none is saved.
 */
package com.norrerix.smarttravel.http

import com.hjq.http.config.IRequestServer
import com.norrerix.smarttravel.util.MmkvUtil

/**
 * 服务器配置信息
 */
class RequestServer : IRequestServer {
    override fun getHost(): String {
        return MmkvUtil.getString(MmkvUtil.BASE_URL, "")
    }
}
