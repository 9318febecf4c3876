/*
 * Binds the quick_login_bottom layout: a ConstraintLayout root with two TextViews and one
 * AppCompatImageView, resolved by bind and held in final fields. inflate creates the view tree and
 * defers to bind, which throws if any of the three children is missing.
 */
package com.norrerix.smarttravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrerix.smarttravel.R;

public final class QuickLoginBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noTv;

  @NonNull
  public final AppCompatImageView quickLogin;

  @NonNull
  public final TextView quickLoginTv;

  private QuickLoginBottomBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noTv,
      @NonNull AppCompatImageView quickLogin, @NonNull TextView quickLoginTv) {
    this.rootView = rootView;
    this.noTv = noTv;
    this.quickLogin = quickLogin;
    this.quickLoginTv = quickLoginTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view the layout root.
    // Attachment, if asked for, follows with addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.quick_login_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginBottomBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups stop at the first absent view, in the order no_tv, quick_login, quick_login_tv,
    // leaving id on that view for the message below.
    missingId: {
      id = R.id.no_tv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new QuickLoginBottomBinding((ConstraintLayout) rootView, noTv, quickLogin,
          quickLoginTv);
    }
    // Example: a root that has no_tv but lacks quick_login leaves id at R.id.quick_login, so the
    // message names quick_login and quick_login_tv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
