/*
 * Binds the chapter_pay_multi_chapter_auto layout: an ImageView and a TextView under a
 * LinearLayout root. Inflation hands the root to bind. bind requires both children and throws an
 * exception naming the first missing id if either lookup fails.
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

public final class LayoutChapterPayMultiChapterAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgMulityCheckHint;

  @NonNull
  public final TextView mulityCheckHint;

  private LayoutChapterPayMultiChapterAutoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgMulityCheckHint, @NonNull TextView mulityCheckHint) {
    this.rootView = rootView;
    this.imgMulityCheckHint = imgMulityCheckHint;
    this.mulityCheckHint = mulityCheckHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayMultiChapterAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayMultiChapterAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the parent only shapes layout params. Adding the root to the
    // parent is done just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_pay_multi_chapter_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayMultiChapterAutoBinding bind(@NonNull View rootView) {
    // Records the id being searched. The image is checked first, so when both views are missing
    // the error names img_mulity_check_hint.
    int id;
    missingId: {
      id = R.id.img_mulity_check_hint;
      ImageView imgMulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (imgMulityCheckHint == null) {
        break missingId;
      }

      id = R.id.mulity_check_hint;
      TextView mulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (mulityCheckHint == null) {
        break missingId;
      }

      // Returned only when both lookups succeed. Casting the root to LinearLayout fails with
      // ClassCastException if the layout's top element is another type.
      return new LayoutChapterPayMultiChapterAutoBinding((LinearLayout) rootView,
          imgMulityCheckHint, mulityCheckHint);
    }
    // Converts the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
