/*
 * Binds the layout_image_pick_item layout, a GridItemLayout root holding the checkbox cb1 and the
 * image img1. Either inflate method creates the tree, and bind looks up both children by id,
 * throwing a NullPointerException that names the first one missing.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.GridItemLayout;

public final class LayoutImagePickItemBinding implements ViewBinding {
  @NonNull
  private final GridItemLayout rootView;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final ImageView img1;

  private LayoutImagePickItemBinding(@NonNull GridItemLayout rootView, @NonNull CheckBox cb1,
      @NonNull ImageView img1) {
    this.rootView = rootView;
    this.cb1 = cb1;
    this.img1 = img1;
  }

  @Override
  @NonNull
  public GridItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImagePickItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImagePickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment to the parent is done by hand after inflating, so bind receives the item's own
    // root.
    View root = inflater.inflate(R.layout.layout_image_pick_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImagePickItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that was not found.
      id = R.id.cb1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a GridItemLayout.
      return new LayoutImagePickItemBinding((GridItemLayout) rootView, cb1, img1);
    }
    // getResourceName turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
