/*
 * Binds the dialogutil_night layout with the same six child IDs, field types and lookup order as
 * DialogutilBinding, though the two classes share no type beyond ViewBinding. bind either returns
 * a binding with every field set or throws. The inflate overloads only create the tree and pass it
 * on.
 */
package com.tormelin.commonlib.databinding;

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

import com.tormelin.commonlib.R;

public final class DialogutilNightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView showTip;

  @NonNull
  public final TextView title;

  private DialogutilNightBinding(@NonNull RelativeLayout rootView, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull TextView content, @NonNull ImageView dialogClose,
      @NonNull TextView showTip, @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.content = content;
    this.dialogClose = dialogClose;
    this.showTip = showTip;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout handed to the constructor, which is the same view that inflate or
    // the caller of bind supplied.
    return rootView;
  }

  @NonNull
  public static DialogutilNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogutilNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView adds the root exactly once.
    // Passing true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialogutil_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogutilNightBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that the error path after it can still read which lookup
    // failed.
    int id;
    missingId: {
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.show_tip;
      TextView showTip = ViewBindings.findChildViewById(rootView, id);
      if (showTip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogutilNightBinding((RelativeLayout) rootView, button1, button2, content,
          dialogClose, showTip, title);
    }
    // getResourceName converts the numeric ID into a package:type/name string, so the message
    // names the missing view, for example id/show_tip when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
