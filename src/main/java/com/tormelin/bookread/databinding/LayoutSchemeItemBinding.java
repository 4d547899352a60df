/*
 * Binds one list item of a selectable scheme: a background image, an image left under its resource
 * name, a selection marker, and two text fields. The inflate overloads inflate the item layout and
 * pass the root to bind. bind looks up all five children below the root and builds the binding
 * only once every one has been found. The first child found missing is reported by name in a
 * NullPointerException.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutSchemeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSchemeBackground;

  @NonNull
  public final TextView magazineName;

  /**
   * The field keeps the id's name exactly, with no camel-case split, because the layout id is
   * written as one lowercase word.
   */
  @NonNull
  public final ImageView magazinemanagerimage;

  @NonNull
  public final ImageView schemeSelected;

  @NonNull
  public final TextView subscribeTime;

  private LayoutSchemeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgSchemeBackground, @NonNull TextView magazineName,
      @NonNull ImageView magazinemanagerimage, @NonNull ImageView schemeSelected,
      @NonNull TextView subscribeTime) {
    this.rootView = rootView;
    this.imgSchemeBackground = imgSchemeBackground;
    this.magazineName = magazineName;
    this.magazinemanagerimage = magazinemanagerimage;
    this.schemeSelected = schemeSelected;
    this.subscribeTime = subscribeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSchemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSchemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the item layout params matching that container;
    // callers that hand the view to a container themselves pass false here.
    View root = inflater.inflate(R.layout.layout_scheme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSchemeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id, so with both magazine_name and subscribe_time
    // missing only magazine_name is reported.
    missingId: {
      id = R.id.img_scheme_background;
      ImageView imgSchemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgSchemeBackground == null) {
        break missingId;
      }

      id = R.id.magazine_name;
      TextView magazineName = ViewBindings.findChildViewById(rootView, id);
      if (magazineName == null) {
        break missingId;
      }

      id = R.id.magazinemanagerimage;
      ImageView magazinemanagerimage = ViewBindings.findChildViewById(rootView, id);
      if (magazinemanagerimage == null) {
        break missingId;
      }

      id = R.id.scheme_selected;
      ImageView schemeSelected = ViewBindings.findChildViewById(rootView, id);
      if (schemeSelected == null) {
        break missingId;
      }

      id = R.id.subscribe_time;
      TextView subscribeTime = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root has another type throws a
      // ClassCastException here instead of the missing-view error.
      return new LayoutSchemeItemBinding((LinearLayout) rootView, imgSchemeBackground, magazineName,
          magazinemanagerimage, schemeSelected, subscribeTime);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
