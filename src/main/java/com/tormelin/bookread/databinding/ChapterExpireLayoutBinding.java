/*
 * Gives typed access to the chapter_expire_layout tree. inflate builds it, and bind checks in turn
 * for the three required children btn, content and title. A binding is returned only when all
 * three are found; otherwise a NullPointerException names the first absent id.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.JustifyTextView;

public final class ChapterExpireLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btn;

  /**
   * Declared as JustifyTextView from com.tormelin.common.view, so the view under R.id.content must
   * be that class; a plain TextView there would throw ClassCastException inside bind.
   */
  @NonNull
  public final JustifyTextView content;

  @NonNull
  public final TextView title;

  private ChapterExpireLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btn,
      @NonNull JustifyTextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterExpireLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterExpireLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params; attaching happens through
    // addView when attachToParent is set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.chapter_expire_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterExpireLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      JustifyTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails this cast.
      return new ChapterExpireLayoutBinding((ConstraintLayout) rootView, btn, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
