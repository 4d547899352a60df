/*
 * Binds the views of the welfare_gift_rule_dialog layout to typed fields. inflate builds the view
 * tree from the layout and hands its root to bind. bind finds each required child by id and stores
 * it, or throws an error naming the first child it cannot find. Callers reach the root through
 * getRoot, and reach the close image, title and content text and bottom spacer through the public
 * final fields.
 */
package com.tormelin.welfare.databinding;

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

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;

public final class WelfareGiftRuleDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bottomSpace;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView titleTv;

  private WelfareGiftRuleDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bottomSpace, @NonNull ImageView close, @NonNull TextView content,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.close = close;
    this.content = content;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareGiftRuleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareGiftRuleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build the root's
    // layout params. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.welfare_gift_rule_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareGiftRuleDialogBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bottom_space;
      SpaceView bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new WelfareGiftRuleDialogBinding((ConstraintLayout) rootView, bottomSpace, close,
          content, titleTv);
    }
    // Only a break reaches this line, so id holds the first missing child in lookup order. For
    // example, if close is absent, bottom_space was found and id is R.id.close, so the message
    // ends with that id's full name in package:id/close form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
