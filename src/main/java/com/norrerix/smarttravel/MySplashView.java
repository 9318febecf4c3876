/*
 * Supplies the mini-program SDK's splash screen: a green frame with the init image centered at 300
 * by 300. When the SDK closes the splash, the same frame is removed from the given container.
 */
package com.norrerix.smarttravel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class MySplashView implements IDCUniMPAppSplashView {
    /**
     * Holds the most recently built frame so onCloseSplash can remove it. A second getSplashView
     * call replaces the reference.
     */
    FrameLayout splashView;

    @Override
    public View getSplashView(Context context, String appId, String appName, String version) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.mipmap.init);
        // These sizes are raw pixels, not dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(300, 300);
        layoutParams.gravity = Gravity.CENTER;
        splashView.addView(iv, layoutParams);
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(splashView);
        }
    }
}
