/*
 * Binds the splash layout's guideline, loading indicator and logo into final fields, and exposes
 * the root a second time as splashMainContainer. inflate creates the tree and calls bind. bind
 * looks up the three children, stopping with a NullPointerException that names the first missing
 * id. The root is never looked up by id: bind takes it as passed and casts it to ConstraintLayout.
 */
package com.mitavo.skinsforminecraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavo.skinsforminecraft.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required here, unlike the optional guideline in the full skin card binding. A layout without
   * it fails in bind.
   */
  @NonNull
  public final Guideline splashGuideline;

  @NonNull
  public final ContentLoadingProgressBar splashLoadingContainer;

  @NonNull
  public final AppCompatImageView splashLogo;

  /**
   * The same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout splashMainContainer;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline splashGuideline,
      @NonNull ContentLoadingProgressBar splashLoadingContainer,
      @NonNull AppCompatImageView splashLogo,
      @NonNull ConstraintLayout splashMainContainer) {
    this.rootView = rootView;
    this.splashGuideline = splashGuideline;
    this.splashLoadingContainer = splashLoadingContainer;
    this.splashLogo = splashLogo;
    this.splashMainContainer = splashMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the result is the splash root itself. attachToParent true adds it to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. A break leaves it on the id that failed, so the error names
    // that view.
    missingId: {
      id = R.id.splash_guideline;
      Guideline splashGuideline = ViewBindings.findChildViewById(rootView, id);
      if (splashGuideline == null) {
        break missingId;
      }

      id = R.id.splash_loading_container;
      ContentLoadingProgressBar splashLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashLoadingContainer == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      AppCompatImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // The root view itself is the main container
      ConstraintLayout splashMainContainer = (ConstraintLayout) rootView;

      // rootView is cast once for splashMainContainer above and once here, so both fields refer to
      // one object. A root of another type throws ClassCastException at the first of these casts.
      return new SplashBinding((ConstraintLayout) rootView, splashGuideline,
          splashLoadingContainer, splashLogo, splashMainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only when one of the three child lookups returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
