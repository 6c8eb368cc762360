/*
 * View binding for the activity_main layout. It holds the root ConstraintLayout and four required
 * children: two banner containers, the fast scroller and the list. The inflate variants create the
 * layout and hand it to bind. bind looks up each child by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.mitavo.skinsforminecraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavo.skinsforminecraft.R;
import com.mitavo.skinsforminecraft.utils.RecyclerViewFastScroller;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bannerSkinDivider;

  @NonNull
  public final RecyclerViewFastScroller fastScroller;

  @NonNull
  public final LinearLayoutCompat frameLayoutBanner;

  @NonNull
  public final RecyclerView recycler;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bannerSkinDivider, @NonNull RecyclerViewFastScroller fastScroller,
      @NonNull LinearLayoutCompat frameLayoutBanner, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.bannerSkinDivider = bannerSkinDivider;
    this.fastScroller = fastScroller;
    this.frameLayoutBanner = frameLayoutBanner;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand if requested. This way root is the
    // layout's own root and not the parent. If attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.banner_skin_divider;
      LinearLayoutCompat bannerSkinDivider = ViewBindings.findChildViewById(rootView, id);
      if (bannerSkinDivider == null) {
        break missingId;
      }

      id = R.id.fast_scroller;
      RecyclerViewFastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.frame_layout_banner;
      LinearLayoutCompat frameLayoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutBanner == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bannerSkinDivider, fastScroller,
          frameLayoutBanner, recycler);
    }
    // getResourceName gives the full package:type/name form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
