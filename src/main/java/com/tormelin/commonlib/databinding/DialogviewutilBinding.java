/*
 * Binds the dialogviewutil layout: a RelativeLayout root containing eight children, namely two
 * FrameLayouts (appendix and content), a LinearLayout main, two TextView buttons, a TextView
 * title, an ImageView exit and a plain View bottomSpace. bind checks the eight IDs in alphabetical
 * field order and builds the binding only when all are present. inflate creates the tree and
 * defers to bind.
 */
package com.tormelin.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.R;

public final class DialogviewutilBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout appendix;

  /**
   * Typed only as View, so no concrete class is required of this child.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  /**
   * This content is a FrameLayout, unlike the TextView content in the dialog bindings. The generic
   * lookup casts to the declared type, so a view with this ID of another class throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView title;

  private DialogviewutilBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout appendix,
      @NonNull View bottomSpace, @NonNull TextView button1, @NonNull TextView button2,
      @NonNull FrameLayout content, @NonNull ImageView exit, @NonNull LinearLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.appendix = appendix;
    this.bottomSpace = bottomSpace;
    this.button1 = button1;
    this.button2 = button2;
    this.content = content;
    this.exit = exit;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogviewutilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogviewutilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so the binding's root stays detached unless
    // attachToParent adds it to parent.
    View root = inflater.inflate(R.layout.dialogviewutil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogviewutilBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eight lookups overwrites id first. If exit is absent, the first five succeed,
    // the sixth breaks out and the exception names exit, and main and title are never searched.
    missingId: {
      id = R.id.appendix;
      FrameLayout appendix = ViewBindings.findChildViewById(rootView, id);
      if (appendix == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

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
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which is what allows every field to
      // be @NonNull.
      return new DialogviewutilBinding((RelativeLayout) rootView, appendix, bottomSpace, button1,
          button2, content, exit, main, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
