// Stand-in for the EasyHttp library's IRequestApi: an api object names its path on the server.
package com.hjq.http.config;

public interface IRequestApi {

    /** Api path without a leading slash, e.g. "app-api/member/auth/login"; "" for the server URL itself. */
    String getApi();
}
