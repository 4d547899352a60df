/*
 * Wraps the inflated read_task_special_layout tree in typed references to its icon image, info
 * text and LinearLayout root, so callers skip repeated lookups. Both inflate overloads build the
 * tree and pass it to bind. bind looks up the two required children and fails with the missing
 * view's resource name.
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

public final class ReadTaskSpecialLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView info;

  /**
   * This is the same view as rootView: bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final LinearLayout panelReadSpecialTask;

  private ReadTaskSpecialLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView info, @NonNull LinearLayout panelReadSpecialTask) {
    this.rootView = rootView;
    this.icon = icon;
    this.info = info;
    this.panelReadSpecialTask = panelReadSpecialTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadTaskSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadTaskSpecialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root; with true, LayoutInflater returns the
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.read_task_special_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadTaskSpecialLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the absent view's
    // id, so the icon is reported before the info.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      LinearLayout panelReadSpecialTask = (LinearLayout) rootView;

      return new ReadTaskSpecialLayoutBinding((LinearLayout) rootView, icon, info,
          panelReadSpecialTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
