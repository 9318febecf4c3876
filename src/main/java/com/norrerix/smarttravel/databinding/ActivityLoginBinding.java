/*
 * Binds the login layout's eleven id'd child views to typed final fields so callers use them
 * without repeated findViewById calls. Both inflate overloads end in bind: the short one inflates
 * with no parent, and the long one uses the parent only for layout params and adds the root itself
 * when asked. bind looks up each view in a fixed order and builds the holder only after every
 * lookup succeeds. The first id it cannot find stops it with an exception that names that id's
 * resource.
 */
package com.norrerix.smarttravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.widget.TimerTextView;

/**
 * Holds the views of R.layout.activity_login. The constructor is private, so bind is the only way
 * to create one, and it throws before any field could be null.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout because bind casts the layout root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnLogin;

  @NonNull
  public final TextView cbTv;

  @NonNull
  public final EditText codeEd;

  @NonNull
  public final TimerTextView getCodeTv;

  @NonNull
  public final CheckBox loginCb;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView noTv;

  @NonNull
  public final EditText phoneEd;

  @NonNull
  public final TextView secretTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView userTv;

  /**
   * Called only from bind, after every argument has been found non-null, so each final field holds
   * a real view for the binding's whole life.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btnLogin,
      @NonNull TextView cbTv, @NonNull EditText codeEd, @NonNull TimerTextView getCodeTv,
      @NonNull CheckBox loginCb, @NonNull AppCompatImageView logo, @NonNull TextView noTv,
      @NonNull EditText phoneEd, @NonNull TextView secretTv, @NonNull TextView titleTv,
      @NonNull TextView userTv) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbTv = cbTv;
    this.codeEd = codeEd;
    this.getCodeTv = getCodeTv;
    this.loginCb = loginCb;
    this.logo = logo;
    this.noTv = noTv;
    this.phoneEd = phoneEd;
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
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives the root no parent layout params and attaches it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent is dereferenced without a check, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind finds each child again by id under the freshly inflated root.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Labeled block: any break skips the return and falls through to the error path below, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.btn_login;
      // Returns null when no view under rootView carries this id, and that null is what each check
      // below looks for.
      AppCompatTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_tv;
      TextView cbTv = ViewBindings.findChildViewById(rootView, id);
      if (cbTv == null) {
        break missingId;
      }

      id = R.id.code_ed;
      EditText codeEd = ViewBindings.findChildViewById(rootView, id);
      if (codeEd == null) {
        break missingId;
      }

      id = R.id.get_code_tv;
      TimerTextView getCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (getCodeTv == null) {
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

      id = R.id.no_tv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      id = R.id.phone_ed;
      EditText phoneEd = ViewBindings.findChildViewById(rootView, id);
      if (phoneEd == null) {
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

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, cbTv, codeEd, getCodeTv,
          loginCb, logo, noTv, phoneEd, secretTv, titleTv, userTv);
    }
    // Turns the int id into its full resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout without one of these views fails here and not at the first
    // use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
