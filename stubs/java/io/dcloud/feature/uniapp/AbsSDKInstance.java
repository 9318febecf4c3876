// Stand-in for the uni-MP runtime's page instance handed to modules (mUniSDKInstance); only the
// context the module was called from.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class AbsSDKInstance {

    private final Context context;

    public AbsSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
