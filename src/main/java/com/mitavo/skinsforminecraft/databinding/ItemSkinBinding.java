/*
 * Binds one skin list item: a count label and a preview image found under a LinearLayout root from
 * R.layout.item_skin. inflate builds the tree and calls bind. bind can also wrap an item view that
 * already exists, and throws NullPointerException naming the first of its two ids it cannot find.
 */
package com.mitavo.skinsforminecraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavo.skinsforminecraft.R;

public final class ItemSkinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countSkin;

  @NonNull
  public final AppCompatImageView skinPreview;

  private ItemSkinBinding(@NonNull LinearLayout rootView, @NonNull TextView countSkin,
      @NonNull AppCompatImageView skinPreview) {
    this.rootView = rootView;
    this.countSkin = countSkin;
    this.skinPreview = skinPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching, when requested, happens separately so the
    // returned root is the item itself. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_skin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count_skin;
      TextView countSkin = ViewBindings.findChildViewById(rootView, id);
      if (countSkin == null) {
        break missingId;
      }

      id = R.id.skin_preview;
      AppCompatImageView skinPreview = ViewBindings.findChildViewById(rootView, id);
      if (skinPreview == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException after both
      // lookups have succeeded.
      return new ItemSkinBinding((LinearLayout) rootView, countSkin, skinPreview);
    }
    // Reached only through a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
