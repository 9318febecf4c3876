// Stand-in for the uni-MP SDK's release options: the path of the wgt package to release.
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
}
