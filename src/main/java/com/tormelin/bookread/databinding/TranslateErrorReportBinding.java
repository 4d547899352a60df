/*
 * Gives typed access to the views of the translate_error_report layout. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id and passes them all to
 * the private constructor at once. A binding therefore exists only when every view was found, and
 * its final fields never change after that.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.MaxHeightRecyclerView;

public final class TranslateErrorReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up: bind casts the root itself into this field, so bg and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText comment;

  @NonNull
  public final LinearLayout errorMain;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final MaxHeightRecyclerView errorTypes;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView text;

  private TranslateErrorReportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView cancel, @NonNull EditText comment, @NonNull LinearLayout errorMain,
      @NonNull TextView errorTitle, @NonNull MaxHeightRecyclerView errorTypes,
      @NonNull TextView submit, @NonNull TextView text) {
    this.rootView = rootView;
    this.bg = bg;
    this.cancel = cancel;
    this.comment = comment;
    this.errorMain = errorMain;
    this.errorTitle = errorTitle;
    this.errorTypes = errorTypes;
    this.submit = submit;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateErrorReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslateErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is always false
    // here, because with true the inflater would return the parent rather than the root that bind
    // needs. Passing attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.translate_error_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslateErrorReportBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw with id still holding the lookup that
    // failed. Views are checked in a fixed order and only the first missing one is reported: with
    // cancel and submit both absent, the message names cancel.
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.error_main;
      LinearLayout errorMain = ViewBindings.findChildViewById(rootView, id);
      if (errorMain == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.error_types;
      MaxHeightRecyclerView errorTypes = ViewBindings.findChildViewById(rootView, id);
      if (errorTypes == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TranslateErrorReportBinding((LinearLayout) rootView, bg, cancel, comment,
          errorMain, errorTitle, errorTypes, submit, text);
    }
    // getResourceName turns the int id into its package:type/entry name; an id it cannot resolve
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
