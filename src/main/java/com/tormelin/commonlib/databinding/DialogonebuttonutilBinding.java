/*
 * Binds the dialogonebuttonutil layout: a LinearLayout root holding two TextViews, button1 and
 * content, which bind looks up and keeps in final fields. The inflate overloads only create the
 * tree and hand it to bind.
 */
package com.tormelin.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.R;

public final class DialogonebuttonutilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView content;

  private DialogonebuttonutilBinding(@NonNull LinearLayout rootView, @NonNull TextView button1,
      @NonNull TextView content) {
    this.rootView = rootView;
    this.button1 = button1;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogonebuttonutilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogonebuttonutilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialogonebuttonutil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogonebuttonutilBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and set id before each search. The first missing view breaks out
    // of the block, so with button1 present but content absent, the exception names content.
    missingId: {
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after both lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new DialogonebuttonutilBinding((LinearLayout) rootView, button1, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
