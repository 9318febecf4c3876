/*
 * Wraps the init_wgt_activity layout, whose root is a FrameLayout and which exposes no child
 * views. It follows the same inflate-then-bind path as the login binding, attaching to the parent
 * by hand when asked, while bind only checks for null and casts.
 */
package com.norrerix.smarttravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrerix.smarttravel.R;

/**
 * Holds R.layout.init_wgt_activity, which has no views with ids.
 */
public final class InitWgtActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private InitWgtActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitWgtActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitWgtActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the login binding, the inflater never attaches, so bind always receives the inflated
    // root.
    View root = inflater.inflate(R.layout.init_wgt_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitWgtActivityBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would dereference rootView, and casting null does not
    // throw, so without this check a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a FrameLayout, or this cast throws ClassCastException.
    return new InitWgtActivityBinding((FrameLayout) rootView);
  }
}
