/*
 * Holds direct references to the views of the yandex_native layout so a native ad can be filled
 * without repeated lookups. inflate attaches the layout to the given parent and then binds that
 * same parent. bind searches under the root for each required id in a fixed order and builds the
 * binding only if all fourteen are found. The first id that is not found ends the search with a
 * NullPointerException that names that resource. All fields are final and set once in the private
 * constructor, so a binding stays tied to one view tree.
 */
package com.mitavo.skinsforminecraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavo.skinsforminecraft.R;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

public final class YandexNativeBinding implements ViewBinding {
  /**
   * The view passed to bind. After inflate this is the parent, not the inflated layout, so getRoot
   * returns the parent in that case.
   */
  private final View rootView;

  public final TextView adYandex;

  public final TextView age;

  public final CardView cardIconAds;

  public final LinearLayoutCompat containerForProvider;

  public final LinearLayoutCompat containerForTextview;

  public final MaterialButton cta;

  public final TextView domain;

  public final ImageView feedback;

  public final ImageView iconYandex;

  public final MediaView mediaYandex;

  public final NativeAdView nativeAdView;

  public final TextView primary;

  public final TextView ter;

  public final TextView warning;

  private YandexNativeBinding(View rootView, TextView adYandex, TextView age, CardView cardIconAds,
      LinearLayoutCompat containerForProvider, LinearLayoutCompat containerForTextview,
      MaterialButton cta, TextView domain, ImageView feedback, ImageView iconYandex,
      MediaView mediaYandex, NativeAdView nativeAdView, TextView primary, TextView ter,
      TextView warning) {
    this.rootView = rootView;
    this.adYandex = adYandex;
    this.age = age;
    this.cardIconAds = cardIconAds;
    this.containerForProvider = containerForProvider;
    this.containerForTextview = containerForTextview;
    this.cta = cta;
    this.domain = domain;
    this.feedback = feedback;
    this.iconYandex = iconYandex;
    this.mediaYandex = mediaYandex;
    this.nativeAdView = nativeAdView;
    this.primary = primary;
    this.ter = ter;
    this.warning = warning;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates YandexNative by inflating <var>R.layout.yandex_native</var> and setting it as a child of <var>parent</var> then binding.
   * @param inflater The LayoutInflater used to inflate the View.
   * @param parent The View parent.
   */
  @NonNull
  public static YandexNativeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected here with
    // an exception whose message is "parent".
    if (parent == null) throw new NullPointerException("parent");
    // With a non-null parent and no attach flag, the layout is added to the parent as a child, so
    // bind can find the new views under it.
    inflater.inflate(R.layout.yandex_native, parent);
    return bind(parent);
  }

  /**
   * Binds the views in <var>rootView</var> into an instance of YandexNative.
   * @param rootView The root of the inflated hierarchy.
   */
  @NonNull
  public static YandexNativeBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the code after the labeled block can report which
    // view was absent.
    int id;
    // Each break jumps straight to the error path below. The return at the end of the block is
    // reached only when every lookup succeeded.
    missingId: {
      id = R.id.ad_yandex;
      // findChildViewById searches the views below rootView. A null result means this id is
      // absent.
      TextView adYandex = ViewBindings.findChildViewById(rootView, id);
      if (adYandex == null) {
        break missingId;
      }

      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.card_icon_ads;
      CardView cardIconAds = ViewBindings.findChildViewById(rootView, id);
      if (cardIconAds == null) {
        break missingId;
      }

      id = R.id.container_for_provider;
      LinearLayoutCompat containerForProvider = ViewBindings.findChildViewById(rootView, id);
      if (containerForProvider == null) {
        break missingId;
      }

      id = R.id.container_for_textview;
      LinearLayoutCompat containerForTextview = ViewBindings.findChildViewById(rootView, id);
      if (containerForTextview == null) {
        break missingId;
      }

      id = R.id.cta;
      MaterialButton cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.domain;
      TextView domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.feedback;
      ImageView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.icon_yandex;
      ImageView iconYandex = ViewBindings.findChildViewById(rootView, id);
      if (iconYandex == null) {
        break missingId;
      }

      id = R.id.media_yandex;
      MediaView mediaYandex = ViewBindings.findChildViewById(rootView, id);
      if (mediaYandex == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.ter;
      TextView ter = ViewBindings.findChildViewById(rootView, id);
      if (ter == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // Reaching this line means all fourteen lookups returned a view, so no field of the binding
      // is null.
      return new YandexNativeBinding(rootView, adYandex, age, cardIconAds, containerForProvider,
          containerForTextview, cta, domain, feedback, iconYandex, mediaYandex, nativeAdView,
          primary, ter, warning);
    }
    // Turns the numeric id of the failed lookup into its resource name, so the message identifies
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
