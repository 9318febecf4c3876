// Stand-in for the EasyHttp library's LifecycleService: a service that is a LifecycleOwner, so it can
// own requests.
package com.hjq.http.lifecycle;

public class LifecycleService extends androidx.lifecycle.LifecycleService {
}
