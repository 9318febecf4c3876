/*
 * Binds the quick_login_close layout, whose LinearLayout root must contain one AppCompatTextView
 * found by its id; inflate builds the tree and passes the root to bind.
 */
package com.norrerix.smarttravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrerix.smarttravel.R;

public final class QuickLoginCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView codeLogin;

  private QuickLoginCloseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView codeLogin) {
    this.rootView = rootView;
    this.codeLogin = codeLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the root is bound. If attachToParent is true, the root is added to the parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.quick_login_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginCloseBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; the null check throws directly,
    // naming code_login through its resource name.
    int id = R.id.code_login;
    AppCompatTextView codeLogin = ViewBindings.findChildViewById(rootView, id);
    if (codeLogin == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root passed in to be a LinearLayout.
    return new QuickLoginCloseBinding((LinearLayout) rootView, codeLogin);
  }
}
