/*
 * Binds the dialogutil layout, whose RelativeLayout root holds five TextViews and one close
 * ImageView. bind resolves all six children in a fixed order and either returns one binding
 * holding them all or throws for the first absent one, so callers never get a partly filled
 * binding. Both inflate overloads route through bind.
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

public final class DialogutilBinding implements ViewBinding {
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

  private DialogutilBinding(@NonNull RelativeLayout rootView, @NonNull TextView button1,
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
    return rootView;
  }

  @NonNull
  public static DialogutilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogutilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching happens on the next lines. A
    // null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.dialogutil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogutilBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as an early exit: any null lookup jumps past the constructor to the
    // error path with id still set to the failing ID. For example, if button1, button2 and content
    // are found but dialog_close is missing, the message names dialog_close.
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

      // The root cast happens last, so a root that is not a RelativeLayout throws
      // ClassCastException only once every child has been found.
      return new DialogutilBinding((RelativeLayout) rootView, button1, button2, content,
          dialogClose, showTip, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
