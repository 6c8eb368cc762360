/*
 * View binding for the dialog_favorite layout. It holds the root ConstraintLayout, a banner
 * FrameLayout, the list and a toolbar. The inflate variants create the layout unattached, add it
 * to a parent only when asked, and pass it to bind. bind requires all three children and throws a
 * NullPointerException naming the first missing id.
 */
package com.mitavo.skinsforminecraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavo.skinsforminecraft.R;

public final class DialogFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutBannerFav;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbarCardFav;

  private DialogFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutBannerFav, @NonNull RecyclerView recycler,
      @NonNull Toolbar toolbarCardFav) {
    this.rootView = rootView;
    this.frameLayoutBannerFav = frameLayoutBannerFav;
    this.recycler = recycler;
    this.toolbarCardFav = toolbarCardFav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the dialog's own root. attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFavoriteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.frame_layout_banner_fav;
      FrameLayout frameLayoutBannerFav = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutBannerFav == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar_card_fav;
      Toolbar toolbarCardFav = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCardFav == null) {
        break missingId;
      }

      return new DialogFavoriteBinding((ConstraintLayout) rootView, frameLayoutBannerFav,
          recycler, toolbarCardFav);
    }
    // Turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
