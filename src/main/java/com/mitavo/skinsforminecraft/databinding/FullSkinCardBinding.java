/*
 * Wraps the full_skin_card layout so callers reach its ad slots, buttons, skin preview and toolbar
 * through fields instead of repeated lookups. Both inflate overloads build the view tree from
 * R.layout.full_skin_card and pass its root to bind; a caller can also use bind alone on a tree
 * inflated elsewhere. bind looks up each child once, in a fixed order, and stores it in a final
 * field. If any view other than guideline1 is absent, bind throws before building an object, so a
 * returned binding never holds a null required view.
 */
package com.mitavo.skinsforminecraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mitavo.skinsforminecraft.R;

public final class FullSkinCardBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adViewCard;

  @NonNull
  public final LinearLayoutCompat buttonsLayout;

  @NonNull
  public final LinearLayoutCompat containerForNativeAds;

  @NonNull
  public final MaterialButton downloadSkin;

  /**
   * The only field that may be null. bind stores whatever the lookup returns without checking it,
   * so callers must test for null before using it.
   */
  @Nullable
  public final Guideline guideline1;

  @NonNull
  public final MaterialButton installSkin;

  @NonNull
  public final ContentLoadingProgressBar loadingInfo;

  @NonNull
  public final PhotoView previewFullSkin;

  @NonNull
  public final LinearProgressIndicator previewSkinDividerAd;

  @NonNull
  public final AppCompatImageButton setLikeButton;

  @NonNull
  public final Toolbar toolbarCard;

  private FullSkinCardBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adViewCard,
      @NonNull LinearLayoutCompat buttonsLayout,
      @NonNull LinearLayoutCompat containerForNativeAds, @NonNull MaterialButton downloadSkin,
      @Nullable Guideline guideline1, @NonNull MaterialButton installSkin,
      @NonNull ContentLoadingProgressBar loadingInfo, @NonNull PhotoView previewFullSkin,
      @NonNull LinearProgressIndicator previewSkinDividerAd,
      @NonNull AppCompatImageButton setLikeButton, @NonNull Toolbar toolbarCard) {
    this.rootView = rootView;
    this.adViewCard = adViewCard;
    this.buttonsLayout = buttonsLayout;
    this.containerForNativeAds = containerForNativeAds;
    this.downloadSkin = downloadSkin;
    this.guideline1 = guideline1;
    this.installSkin = installSkin;
    this.loadingInfo = loadingInfo;
    this.previewFullSkin = previewFullSkin;
    this.previewSkinDividerAd = previewSkinDividerAd;
    this.setLikeButton = setLikeButton;
    this.toolbarCard = toolbarCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullSkinCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent. The root therefore gets no layout
    // params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullSkinCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, even when attaching is requested. The parent only supplies
    // layout params here. Adding the root in the next step keeps the returned root the layout's
    // own root rather than the parent. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.full_skin_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullSkinCardBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress. When a required view is missing, the break leaves the
    // labeled block with id still set to that view's id, and the code after the block reports it.
    // Lookups run in field order, so only the first missing view is named.
    int id;
    missingId: {
      id = R.id.adView_card;
      AdView adViewCard = ViewBindings.findChildViewById(rootView, id);
      if (adViewCard == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayoutCompat buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.container_for_native_ads;
      LinearLayoutCompat containerForNativeAds = ViewBindings.findChildViewById(rootView, id);
      if (containerForNativeAds == null) {
        break missingId;
      }

      id = R.id.download_skin;
      MaterialButton downloadSkin = ViewBindings.findChildViewById(rootView, id);
      if (downloadSkin == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, R.id.guideline1);

      // The guideline1 lookup just above has no break, so its absence never stops binding. The
      // next required lookup continues the chain.
      id = R.id.install_skin;
      MaterialButton installSkin = ViewBindings.findChildViewById(rootView, id);
      if (installSkin == null) {
        break missingId;
      }

      id = R.id.loading_info;
      ContentLoadingProgressBar loadingInfo = ViewBindings.findChildViewById(rootView, id);
      if (loadingInfo == null) {
        break missingId;
      }

      id = R.id.preview_full_skin;
      PhotoView previewFullSkin = ViewBindings.findChildViewById(rootView, id);
      if (previewFullSkin == null) {
        break missingId;
      }

      id = R.id.preview_skin_divider_ad;
      LinearProgressIndicator previewSkinDividerAd = ViewBindings.findChildViewById(rootView, id);
      if (previewSkinDividerAd == null) {
        break missingId;
      }

      id = R.id.set_like_button;
      AppCompatImageButton setLikeButton = ViewBindings.findChildViewById(rootView, id);
      if (setLikeButton == null) {
        break missingId;
      }

      id = R.id.toolbar_card;
      Toolbar toolbarCard = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCard == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type makes bind
      // throw ClassCastException here instead of the missing-view error.
      return new FullSkinCardBinding((ConstraintLayout) rootView, adViewCard, buttonsLayout,
          containerForNativeAds, downloadSkin, guideline1, installSkin, loadingInfo,
          previewFullSkin, previewSkinDividerAd, setLikeButton, toolbarCard);
    }
    // Turns the numeric id into its full resource name, for example
    // com.mitavo.skinsforminecraft:id/toolbar_card, so the exception message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
