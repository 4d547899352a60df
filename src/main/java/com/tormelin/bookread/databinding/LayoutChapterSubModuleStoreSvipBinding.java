/*
 * Binds the layout_chapter_sub_module_store_svip layout, a FrameLayout root with one AsyncViewStub
 * found under the svip id, to a typed field. The flow is inflate, an optional addView, then bind's
 * lookup. That lookup returns the binding or throws with the stub's resource name.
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
import com.tormelin.frame.inflate.AsyncViewStub;

public final class LayoutChapterSubModuleStoreSvipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This binding does not use the stub beyond finding and storing it.
   */
  @NonNull
  public final AsyncViewStub svip;

  private LayoutChapterSubModuleStoreSvipBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncViewStub svip) {
    this.rootView = rootView;
    this.svip = svip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterSubModuleStoreSvipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterSubModuleStoreSvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached only through the addView below; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_sub_module_store_svip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterSubModuleStoreSvipBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.svip;
      AsyncViewStub svip = ViewBindings.findChildViewById(rootView, id);
      if (svip == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; otherwise the cast throws before any binding
      // exists.
      return new LayoutChapterSubModuleStoreSvipBinding((FrameLayout) rootView, svip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
