/*
 * Binds the two views of the layout_chapter_pay_vip layout, a text view and an image view, to
 * public fields, either after inflating the layout or from a view inflated elsewhere. inflate
 * creates the view tree and delegates to bind, which looks up both ids and builds the binding
 * through the private constructor, or throws a NullPointerException naming the first missing id.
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

public final class LayoutChapterPayVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final ImageView vipTip;

  private LayoutChapterPayVipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView vipText,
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
  public static LayoutChapterPayVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The vip_text and vip_tip ids are shared with LayoutChapterPayVipDBinding. The layout
    // resource chosen here decides which view tree they come from.
    View root = inflater.inflate(R.layout.layout_chapter_pay_vip, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayVipBinding bind(@NonNull View rootView) {
    int id;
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

      return new LayoutChapterPayVipBinding((ConstraintLayout) rootView, vipText, vipTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
