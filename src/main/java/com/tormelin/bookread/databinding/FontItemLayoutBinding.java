/*
 * Holds typed references to the four named views of the font_item_layout layout, which sit under a
 * RelativeLayout root. The inflate overloads build the layout and pass its root to bind. bind
 * resolves download, img, sel and title by id in that order, then returns a fully populated
 * instance or throws.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class FontItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView download;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView sel;

  @NonNull
  public final TextView title;

  private FontItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView download,
      @NonNull ImageView img, @NonNull ImageView sel, @NonNull TextView title) {
    this.rootView = rootView;
    this.download = download;
    this.img = img;
    this.sel = sel;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here so inflate returns the layout root, not the parent. Adding the
    // root to the parent afterwards gives the same tree while keeping bind's input correct.
    View root = inflater.inflate(R.layout.font_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so the first missing view ends the block with id
    // still naming it. Views after it are never looked up.
    missingId: {
      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.sel;
      ImageView sel = ViewBindings.findChildViewById(rootView, id);
      if (sel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point, so all four fields are non-null, as their
      // annotations state.
      return new FontItemLayoutBinding((RelativeLayout) rootView, download, img, sel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
