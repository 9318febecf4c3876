// Stand-in for the uni-MP SDK's release result callback: code 1 is success, anything else an error.
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object data);
}
