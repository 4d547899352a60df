/*
 * Binds vip_text and vip_tip from the layout_chapter_pay_vip_d layout into final fields. It
 * follows the same inflate-then-bind path as LayoutChapterPayVipBinding but uses a different
 * layout resource. A caller with an existing view can call bind directly, which succeeds only when
 * both ids are found below the root and the root is a ConstraintLayout.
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

public final class LayoutChapterPayVipDBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final ImageView vipTip;

  private LayoutChapterPayVipDBinding(@NonNull ConstraintLayout rootView, @NonNull TextView vipText,
      @NonNull ImageView vipTip) {
    this.rootView = rootView;
    this.vipText = vipText;
    this.vipTip = vipTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayVipDBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params come from no container, so the caller must size
    // or add it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayVipDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chapter_pay_vip_d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayVipDBinding bind(@NonNull View rootView) {
    int id;
    // If vip_text is missing, the block exits before vip_tip is looked up, and the exception names
    // vip_text.
    missingId: {
      id = R.id.vip_text;
      TextView vipText = ViewBindings.findChildViewById(rootView, id);
      if (vipText == null) {
        break missingId;
      }

      id = R.id.vip_tip;
      ImageView vipTip = ViewBindings.findChildViewById(rootView, id);
      if (vipTip == null) {
        break missingId;
      }

      return new LayoutChapterPayVipDBinding((ConstraintLayout) rootView, vipText, vipTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
