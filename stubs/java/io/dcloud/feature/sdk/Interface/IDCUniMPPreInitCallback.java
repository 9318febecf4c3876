// Stand-in for the uni-MP SDK's callback telling that initialization finished.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean success);
}
