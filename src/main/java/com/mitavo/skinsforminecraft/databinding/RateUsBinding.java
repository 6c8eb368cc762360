/*
 * Binds the rate_us layout, exposing its rating bar, title, confirm and cancel texts, bottom panel
 * and one untyped view as final fields. inflate creates the tree unattached and then calls bind,
 * adding the root to a parent only on request. bind requires all six children and a
 * ConstraintLayout root. A missing child produces a NullPointerException that names its resource
 * id.
 */
package com.mitavo.skinsforminecraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavo.skinsforminecraft.R;

public final class RateUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonRateOk;

  @NonNull
  public final TextView cancelTextRate;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View editAddSkinRebRate;

  @NonNull
  public final RelativeLayout rateBottomPanel;

  @NonNull
  public final AppCompatRatingBar rateRatingBar;

  @NonNull
  public final TextView rateTitle;

  private RateUsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonRateOk,
      @NonNull TextView cancelTextRate, @NonNull View editAddSkinRebRate,
      @NonNull RelativeLayout rateBottomPanel, @NonNull AppCompatRatingBar rateRatingBar,
      @NonNull TextView rateTitle) {
    this.rootView = rootView;
    this.buttonRateOk = buttonRateOk;
    this.cancelTextRate = cancelTextRate;
    this.editAddSkinRebRate = editAddSkinRebRate;
    this.rateBottomPanel = rateBottomPanel;
    this.rateRatingBar = rateRatingBar;
    this.rateTitle = rateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. The root is added afterwards when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. id then names that view for the message built after the
    // block.
    missingId: {
      id = R.id.button_rate_ok;
      TextView buttonRateOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonRateOk == null) {
        break missingId;
      }

      id = R.id.cancelText_rate;
      TextView cancelTextRate = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextRate == null) {
        break missingId;
      }

      id = R.id.edit_add_skin_reb_rate;
      View editAddSkinRebRate = ViewBindings.findChildViewById(rootView, id);
      if (editAddSkinRebRate == null) {
        break missingId;
      }

      id = R.id.rate_bottom_panel;
      RelativeLayout rateBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (rateBottomPanel == null) {
        break missingId;
      }

      id = R.id.rate_rating_bar;
      AppCompatRatingBar rateRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (rateRatingBar == null) {
        break missingId;
      }

      id = R.id.rate_title;
      TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A non-ConstraintLayout root raises
      // ClassCastException rather than the missing-view error.
      return new RateUsBinding((ConstraintLayout) rootView, buttonRateOk, cancelTextRate,
          editAddSkinRebRate, rateBottomPanel, rateRatingBar, rateTitle);
    }
    // Resolves the failed id to package:id/name form, for example
    // com.mitavo.skinsforminecraft:id/rate_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
