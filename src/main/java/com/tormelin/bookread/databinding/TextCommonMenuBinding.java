/*
 * Binds the text_common_menu layout, a LinearLayout root with two required children, a
 * LinearLayout and a TextView. inflate builds the view tree and passes its root to bind, which
 * resolves both children by id under the root and throws if either is missing.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class TextCommonMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commonMenuContain;

  @NonNull
  public final TextView topHeight;

  /**
   * Private; only bind builds an instance, after both lookups succeed.
   */
  private TextCommonMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commonMenuContain, @NonNull TextView topHeight) {
    this.rootView = rootView;
    this.commonMenuContain = commonMenuContain;
    this.topHeight = topHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextCommonMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextCommonMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root itself; attachToParent then
    // decides separately whether it is added to parent.
    View root = inflater.inflate(R.layout.text_common_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextCommonMenuBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // common_menu_contain is resolved before top_height, so it is the one reported when both are
      // absent.
      id = R.id.common_menu_contain;
      LinearLayout commonMenuContain = ViewBindings.findChildViewById(rootView, id);
      if (commonMenuContain == null) {
        break missingId;
      }

      id = R.id.top_height;
      TextView topHeight = ViewBindings.findChildViewById(rootView, id);
      if (topHeight == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new TextCommonMenuBinding((LinearLayout) rootView, commonMenuContain, topHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
