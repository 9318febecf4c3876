// Stand-in for the one-tap login SDK's auth page configuration, written from the builder calls in
// UiConfigs.kt and SecondLoginActivity. Only what the stand-in auth page shows is kept (background
// and login button drawables by name, login button text and colour, number colour and size, back
// key, custom views); the other setters are accepted and ignored.
package com.netease.nis.quicklogin.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.List;

public class UnifyUiConfig {

    private final String backgroundImage;
    private final Integer maskNumberColor;
    private final int maskNumberSize;
    private final String loginBtnText;
    private final Integer loginBtnTextColor;
    private final String loginBtnBackgroundRes;
    private final boolean backPressedAvailable;
    private final List<View> customViews;
    private final List<LoginUiHelper.CustomViewListener> customViewListeners;

    private UnifyUiConfig(Builder builder) {
        backgroundImage = builder.backgroundImage;
        maskNumberColor = builder.maskNumberColor;
        maskNumberSize = builder.maskNumberSize;
        loginBtnText = builder.loginBtnText;
        loginBtnTextColor = builder.loginBtnTextColor;
        loginBtnBackgroundRes = builder.loginBtnBackgroundRes;
        backPressedAvailable = builder.backPressedAvailable;
        customViews = new ArrayList<>(builder.customViews);
        customViewListeners = new ArrayList<>(builder.customViewListeners);
    }

    /**
     * Stand-in internal (used by QuickLogin.onePass): the auth page over activity, showing the
     * masked number, the login button (clicks go to onLogin) and the custom views.
     */
    public Dialog createAuthPage(Activity activity, String maskedNumber, View.OnClickListener onLogin) {
        RelativeLayout page = new RelativeLayout(activity);
        page.setBackgroundColor(Color.WHITE);
        applyDrawable(page, backgroundImage);

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(activity);
        number.setText(maskedNumber);
        number.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (maskNumberColor != null) number.setTextColor(maskNumberColor);
        if (maskNumberSize > 0) number.setTextSize(maskNumberSize);
        body.addView(number);
        Button login = new Button(activity);
        login.setText(loginBtnText != null ? loginBtnText : "一键登录");
        if (loginBtnTextColor != null) login.setTextColor(loginBtnTextColor);
        applyDrawable(login, loginBtnBackgroundRes);
        login.setOnClickListener(onLogin);
        body.addView(login);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        page.addView(body, bodyParams);

        for (int i = 0; i < customViews.size(); i++) {
            View view = customViews.get(i);
            LoginUiHelper.CustomViewListener listener = customViewListeners.get(i);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (listener != null) {
                view.setOnClickListener(v -> listener.onClick(activity, activity, v));
            }
            page.addView(view);
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(page);
        dialog.setCancelable(backPressedAvailable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    private static void applyDrawable(View view, String name) {
        if (name == null || name.isEmpty()) {
            return;
        }
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0) {
            view.setBackgroundResource(id);
        }
    }

    public static class Builder {

        private String backgroundImage;
        private Integer maskNumberColor;
        private int maskNumberSize;
        private String loginBtnText;
        private Integer loginBtnTextColor;
        private String loginBtnBackgroundRes;
        private boolean backPressedAvailable = true;
        private final List<View> customViews = new ArrayList<>();
        private final List<LoginUiHelper.CustomViewListener> customViewListeners = new ArrayList<>();

        public Builder setStatusBarColor(int color) { return this; }

        public Builder setStatusBarDarkColor(boolean dark) { return this; }

        public Builder setNavigationHeight(int height) { return this; }

        public Builder setNavigationTitle(String title) { return this; }

        public Builder setHideNavigationBackIcon(boolean hide) { return this; }

        public Builder setHideNavigation(boolean hide) { return this; }

        public Builder setMaskNumberXOffset(int offset) { return this; }

        public Builder setBackgroundImage(String name) {
            backgroundImage = name;
            return this;
        }

        public Builder setMaskNumberColor(int color) {
            maskNumberColor = color;
            return this;
        }

        public Builder setMaskNumberSize(int size) {
            maskNumberSize = size;
            return this;
        }

        public Builder setMaskNumberTypeface(Typeface typeface) { return this; }

        public Builder setMaskNumberTopYOffset(int offset) { return this; }

        public Builder setSloganSize(int size) { return this; }

        public Builder setSloganColor(int color) { return this; }

        public Builder setSloganTopYOffset(int offset) { return this; }

        public Builder setSloganXOffset(int offset) { return this; }

        public Builder setLoginBtnMarginLeft(int margin) { return this; }

        public Builder setLoginBtnMarginRight(int margin) { return this; }

        public Builder setBackPressedAvailable(boolean available) {
            backPressedAvailable = available;
            return this;
        }

        public Builder setLoginBtnText(String text) {
            loginBtnText = text;
            return this;
        }

        public Builder setLoginBtnTextColor(int color) {
            loginBtnTextColor = color;
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String name) {
            loginBtnBackgroundRes = name;
            return this;
        }

        public Builder setLoginBtnWidth(int width) { return this; }

        public Builder setLoginBtnHeight(int height) { return this; }

        public Builder setLoginBtnTextSize(int size) { return this; }

        public Builder setLoginBtnTopYOffset(int offset) { return this; }

        public Builder setPrivacyTopYOffset(int offset) { return this; }

        public Builder setPrivacyTextStart(String text) { return this; }

        public Builder setProtocolText(String text) { return this; }

        public Builder setProtocolLink(String link) { return this; }

        public Builder setProtocol2Text(String text) { return this; }

        public Builder setProtocol2Link(String link) { return this; }

        public Builder setPrivacyTextEnd(String text) { return this; }

        public Builder setUserProtocolConnect(String text) { return this; }

        public Builder setPrivacyTextColor(int color) { return this; }

        public Builder setPrivacyProtocolColor(int color) { return this; }

        public Builder setPrivacySize(int size) { return this; }

        public Builder setHidePrivacySmh(boolean hide) { return this; }

        public Builder setActivityTranslateAnimation(String enterAnim, String exitAnim) { return this; }

        public Builder setPrivacyMarginLeft(int margin) { return this; }

        public Builder setPrivacyMarginRight(int margin) { return this; }

        public Builder setPrivacyTextMarginLeft(int margin) { return this; }

        public Builder setPrivacyTextGravityCenter(boolean center) { return this; }

        public Builder setPrivacyTextLayoutGravity(int gravity) { return this; }

        public Builder setPrivacyCheckBoxWidth(int width) { return this; }

        public Builder setPrivacyCheckBoxHeight(int height) { return this; }

        public Builder setCheckedImageName(String name) { return this; }

        public Builder setUnCheckedImageName(String name) { return this; }

        public Builder setProtocolPageNavTitle(String mobileTitle, String unicomTitle, String telecomTitle) { return this; }

        public Builder setProtocolPageNavColor(int color) { return this; }

        public Builder addCustomView(View view, String id, int position, LoginUiHelper.CustomViewListener listener) {
            customViews.add(view);
            customViewListeners.add(listener);
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
