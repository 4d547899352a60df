/*
 * Binds the content_item_layout tree, a LinearLayout row with five required children, to typed
 * fields. inflate builds the views and calls bind. bind searches for them in field order
 * (lock_icon, lock_type, price, select_point, title) and either returns the binding or throws with
 * the first missing id, so a caller can rely on every field being non-null once the binding
 * exists.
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
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class ContentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView lockType;

  @NonNull
  public final TextView price;

  /**
   * RoundedImageView comes from an external image library; the view at R.id.select_point must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView selectPoint;

  @NonNull
  public final TextView title;

  private ContentItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView lockIcon,
      @NonNull ImageView lockType, @NonNull TextView price,
      @NonNull RoundedImageView selectPoint, @NonNull TextView title) {
    this.rootView = rootView;
    this.lockIcon = lockIcon;
    this.lockType = lockType;
    this.price = price;
    this.selectPoint = selectPoint;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are dropped; passing the real list parent
    // with attachToParent false keeps the XML size and lets the list add the row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the row's own root instead of the
    // parent.
    View root = inflater.inflate(R.layout.content_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.lock_type;
      ImageView lockType = ViewBindings.findChildViewById(rootView, id);
      if (lockType == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.select_point;
      RoundedImageView selectPoint = ViewBindings.findChildViewById(rootView, id);
      if (selectPoint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ContentItemLayoutBinding((LinearLayout) rootView, lockIcon, lockType, price,
          selectPoint, title);
    }
    // Reached only through a break, when id still holds the lookup that failed; for example, a
    // layout lacking both price and title reports price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
