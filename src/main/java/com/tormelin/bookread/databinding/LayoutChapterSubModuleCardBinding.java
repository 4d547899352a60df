/*
 * Binds the layout_chapter_sub_module_card layout, a FrameLayout root holding one AsyncViewStub,
 * to a typed field. inflate builds the tree and passes it to bind, which fails with the missing
 * id's resource name if the stub is absent.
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

public final class LayoutChapterSubModuleCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the AsyncViewStub found under bundler_view; this binding only locates it and does
   * nothing further with it.
   */
  @NonNull
  public final AsyncViewStub bundlerView;

  private LayoutChapterSubModuleCardBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncViewStub bundlerView) {
    this.rootView = rootView;
    this.bundlerView = bundlerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterSubModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterSubModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is passed to the inflater, but the root is only added by the addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_chapter_sub_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterSubModuleCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.bundler_view;
      AsyncViewStub bundlerView = ViewBindings.findChildViewById(rootView, id);
      if (bundlerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for the cast to succeed.
      return new LayoutChapterSubModuleCardBinding((FrameLayout) rootView, bundlerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
