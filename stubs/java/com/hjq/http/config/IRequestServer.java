// Stand-in for the EasyHttp library's IRequestServer: the host that api paths are joined to.
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();
}
