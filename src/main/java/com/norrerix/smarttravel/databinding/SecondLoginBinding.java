/*
 * Holds the eighteen child views of the second_login layout under a ConstraintLayout root, each
 * typed as the layout declares it, including two view classes from the app's own widget package.
 * inflate creates the tree and hands its root to bind. bind looks every child up in a fixed order,
 * throws on the first that is absent, and only then calls the private constructor, so every field
 * of a returned binding is set and final.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.widget.TimerTextView;
import com.norrerix.smarttravel.widget.TwoTabView;

public final class SecondLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnLogin;

  @NonNull
  public final TextView cbTv;

  @NonNull
  public final EditText codeEd;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView desTv;

  /**
   * Declared as the app's TimerTextView, so the view with this id in the layout must be of that
   * class for bind to succeed.
   */
  @NonNull
  public final TimerTextView getCodeTv;

  @NonNull
  public final CheckBox loginCb;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * no_tv, quick_login and quick_login_tv are the same id names bound by QuickLoginBottomBinding;
   * here they are found within this layout's own tree.
   */
  @NonNull
  public final TextView noTv;

  @NonNull
  public final EditText phoneEd;

  @NonNull
  public final EditText pwdEd;

  @NonNull
  public final AppCompatImageView quickLogin;

  @NonNull
  public final TextView quickLoginTv;

  /**
   * Bound as LinearLayoutCompat here, while QuickLoginBinding binds the same id name as a
   * FlowLayout; the type must match this layout's view.
   */
  @NonNull
  public final LinearLayoutCompat secretLayout;

  @NonNull
  public final TextView secretTv;

  @NonNull
  public final TwoTabView tab;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView userTv;

  /**
   * Parameter order follows the argument list at the end of bind, and both must change together
   * when a view is added or removed.
   */
  private SecondLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnLogin,
      @NonNull TextView cbTv, @NonNull EditText codeEd, @NonNull LinearLayout codeLayout,
      @NonNull TextView desTv, @NonNull TimerTextView getCodeTv, @NonNull CheckBox loginCb,
      @NonNull AppCompatImageView logo, @NonNull TextView noTv, @NonNull EditText phoneEd,
      @NonNull EditText pwdEd, @NonNull AppCompatImageView quickLogin,
      @NonNull TextView quickLoginTv, @NonNull LinearLayoutCompat secretLayout,
      @NonNull TextView secretTv, @NonNull TwoTabView tab, @NonNull TextView titleTv,
      @NonNull TextView userTv) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbTv = cbTv;
    this.codeEd = codeEd;
    this.codeLayout = codeLayout;
    this.desTv = desTv;
    this.getCodeTv = getCodeTv;
    this.loginCb = loginCb;
    this.logo = logo;
    this.noTv = noTv;
    this.phoneEd = phoneEd;
    this.pwdEd = pwdEd;
    this.quickLogin = quickLogin;
    this.quickLoginTv = quickLoginTv;
    this.secretLayout = secretLayout;
    this.secretTv = secretTv;
    this.tab = tab;
    this.titleTv = titleTv;
    this.userTv = userTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.second_login, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondLoginBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Eighteen lookups run in the order below. The first null breaks out with id still naming that
    // view, skipping the remaining lookups and the return.
    missingId: {
      id = R.id.btn_login;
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

      id = R.id.code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.des_tv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.get_code_tv;
      // The assignment casts to TimerTextView, so a view of another class under get_code_tv throws
      // ClassCastException before the null check is reached.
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

      id = R.id.pwd_ed;
      EditText pwdEd = ViewBindings.findChildViewById(rootView, id);
      if (pwdEd == null) {
        break missingId;
      }

      id = R.id.quick_login;
      AppCompatImageView quickLogin = ViewBindings.findChildViewById(rootView, id);
      if (quickLogin == null) {
        break missingId;
      }

      id = R.id.quick_login_tv;
      TextView quickLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginTv == null) {
        break missingId;
      }

      id = R.id.secret_layout;
      LinearLayoutCompat secretLayout = ViewBindings.findChildViewById(rootView, id);
      if (secretLayout == null) {
        break missingId;
      }

      id = R.id.secret_tv;
      TextView secretTv = ViewBindings.findChildViewById(rootView, id);
      if (secretTv == null) {
        break missingId;
      }

      id = R.id.tab;
      // A tab view of any class other than TwoTabView throws ClassCastException at this
      // assignment.
      TwoTabView tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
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

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new SecondLoginBinding((ConstraintLayout) rootView, btnLogin, cbTv, codeEd, codeLayout,
          desTv, getCodeTv, loginCb, logo, noTv, phoneEd, pwdEd, quickLogin, quickLoginTv,
          secretLayout, secretTv, tab, titleTv, userTv);
    }
    // Example: if phone_ed is found but pwd_ed is missing, id equals R.id.pwd_ed, getResourceName
    // returns its full name ending in id/pwd_ed, and the NullPointerException message reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
