/*
 * Gives typed, final references to the thirteen child views of the quick_login layout plus its
 * LinearLayout root, so callers reach them without their own id lookups. Instances come only from
 * bind, either on a view inflated elsewhere or through inflate, which inflates the layout and
 * passes its root to bind. bind looks up every child in a fixed order and throws on the first that
 * is absent, so a returned binding never holds a null view.
 */
package com.norrerix.smarttravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;
import com.norrerix.smarttravel.R;

public final class QuickLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnLogin;

  @NonNull
  public final TextView cbTv;

  @NonNull
  public final AppCompatTextView changePhoneLogin;

  @NonNull
  public final CheckBox loginCb;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView phoneOwnerSecTv;

  @NonNull
  public final TextView poneOnwerTv;

  @NonNull
  public final AppCompatImageView pwdLogin;

  /**
   * The same id name is bound as a LinearLayoutCompat in SecondLoginBinding. Each binding searches
   * only its own root, and here the view must be a FlowLayout.
   */
  @NonNull
  public final FlowLayout secretLayout;

  @NonNull
  public final TextView secretPhoneTv;

  @NonNull
  public final TextView secretTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView userTv;

  private QuickLoginBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btnLogin,
      @NonNull TextView cbTv, @NonNull AppCompatTextView changePhoneLogin,
      @NonNull CheckBox loginCb, @NonNull AppCompatImageView logo,
      @NonNull TextView phoneOwnerSecTv, @NonNull TextView poneOnwerTv,
      @NonNull AppCompatImageView pwdLogin, @NonNull FlowLayout secretLayout,
      @NonNull TextView secretPhoneTv, @NonNull TextView secretTv, @NonNull TextView titleTv,
      @NonNull TextView userTv) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbTv = cbTv;
    this.changePhoneLogin = changePhoneLogin;
    this.loginCb = loginCb;
    this.logo = logo;
    this.phoneOwnerSecTv = phoneOwnerSecTv;
    this.poneOnwerTv = poneOnwerTv;
    this.pwdLogin = pwdLogin;
    this.secretLayout = secretLayout;
    this.secretPhoneTv = secretPhoneTv;
    this.secretTv = secretTv;
    this.titleTv = titleTv;
    this.userTv = userTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it. Attachment is done
    // below with addView because attaching here would make inflate return the parent, and bind
    // needs the layout root.
    View root = inflater.inflate(R.layout.quick_login, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id naming the missing view. Only a run where
    // all thirteen lookups succeed reaches the return inside it, and when several views are absent
    // the first in this order is reported.
    missingId: {
      id = R.id.btn_login;
      // The generic result is cast on assignment, so a view with this id of another type throws
      // ClassCastException here rather than failing the null check.
      AppCompatTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_tv;
      TextView cbTv = ViewBindings.findChildViewById(rootView, id);
      if (cbTv == null) {
        break missingId;
      }

      id = R.id.change_phone_login;
      AppCompatTextView changePhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneLogin == null) {
        break missingId;
      }

      id = R.id.login_cb;
      CheckBox loginCb = ViewBindings.findChildViewById(rootView, id);
      if (loginCb == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.phone_owner_sec_tv;
      TextView phoneOwnerSecTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneOwnerSecTv == null) {
        break missingId;
      }

      id = R.id.pone_onwer_tv;
      TextView poneOnwerTv = ViewBindings.findChildViewById(rootView, id);
      if (poneOnwerTv == null) {
        break missingId;
      }

      id = R.id.pwd_login;
      AppCompatImageView pwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (pwdLogin == null) {
        break missingId;
      }

      id = R.id.secret_layout;
      FlowLayout secretLayout = ViewBindings.findChildViewById(rootView, id);
      if (secretLayout == null) {
        break missingId;
      }

      id = R.id.secret_phone_tv;
      TextView secretPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (secretPhoneTv == null) {
        break missingId;
      }

      id = R.id.secret_tv;
      TextView secretTv = ViewBindings.findChildViewById(rootView, id);
      if (secretTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.user_tv;
      TextView userTv = ViewBindings.findChildViewById(rootView, id);
      if (userTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout, even when
      // every child was found.
      return new QuickLoginBinding((LinearLayout) rootView, btnLogin, cbTv, changePhoneLogin,
          loginCb, logo, phoneOwnerSecTv, poneOnwerTv, pwdLogin, secretLayout, secretPhoneTv,
          secretTv, titleTv, userTv);
    }
    // Example: if btn_login and cb_tv are found but change_phone_login is not, id still holds
    // R.id.change_phone_login, and the message carries that resource's full name, ending in
    // id/change_phone_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
