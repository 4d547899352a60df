/*
 * Gives typed access to the single RoundedImageView with id scheme_item inside the
 * scheme_item_layout layout, whose root is a FrameLayout. Either inflate method inflates the
 * layout and passes the root to bind, which looks up the image view and throws if it is missing.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class SchemeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView schemeItem;

  private SchemeItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedImageView schemeItem) {
    this.rootView = rootView;
    this.schemeItem = schemeItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchemeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchemeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root; when attachToParent is set the
    // root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.scheme_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchemeItemLayoutBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.scheme_item;
      RoundedImageView schemeItem = ViewBindings.findChildViewById(rootView, id);
      if (schemeItem == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new SchemeItemLayoutBinding((FrameLayout) rootView, schemeItem);
    }
    // id still holds scheme_item, the only id this bind checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
