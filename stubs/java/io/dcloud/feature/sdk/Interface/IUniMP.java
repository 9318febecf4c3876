// Stand-in for the uni-MP SDK's handle of an opened mini-program.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {

    void closeUniMP();

    boolean isRuning();
}
