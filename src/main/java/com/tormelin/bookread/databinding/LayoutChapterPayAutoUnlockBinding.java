/*
 * Binds the layout_chapter_pay_auto_unlock layout, rooted in a ConstraintLayout, to a holder with
 * one TextView and one ImageView. The inflate overloads inflate the layout and pass its root to
 * bind. bind requires both children and otherwise throws a NullPointerException naming the missing
 * id.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayAutoUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkHint;

  @NonNull
  public final ImageView imgCheckHint;

  private LayoutChapterPayAutoUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkHint, @NonNull ImageView imgCheckHint) {
    this.rootView = rootView;
    this.checkHint = checkHint;
    this.imgCheckHint = imgCheckHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayAutoUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayAutoUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps inflation the same whether or not
    // the root is attached; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_chapter_pay_auto_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayAutoUnlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // check_hint is looked up first, so if both children are missing the message names check_hint,
    // not img_check_hint.
    missingId: {
      id = R.id.check_hint;
      TextView checkHint = ViewBindings.findChildViewById(rootView, id);
      if (checkHint == null) {
        break missingId;
      }

      id = R.id.img_check_hint;
      ImageView imgCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckHint == null) {
        break missingId;
      }

      // Reached only after both lookups returned non-null, which keeps the @NonNull fields true to
      // their annotation.
      return new LayoutChapterPayAutoUnlockBinding((ConstraintLayout) rootView, checkHint,
          imgCheckHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
