/*
 * Binds menu_top, a ConstraintLayout with fifteen required children: text and image views, three
 * Space spacers, a plain background View, a RelativeLayout, a ViewStub, a Group and a rewardView.
 * inflate creates the tree and delegates to bind, which checks the fifteen ids in alphabetical
 * order and throws on the first missing one, so every field of a returned binding is set. Two
 * fields need care: giftGroupStub refers to a stub that leaves the tree once inflated, and
 * tvBatchToastGroup is a ConstraintLayout Group whose visibility changes apply to the views it
 * references.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.TextViewAdapterItalic;

public final class MenuTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batchLoadOff;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final Space endSpace;

  /**
   * A ViewStub is replaced in its parent when inflated and cannot be inflated twice; this field
   * keeps pointing at the stub, so use the view returned by its inflate() for the content.
   */
  @NonNull
  public final ViewStub giftGroupStub;

  @NonNull
  public final ImageView imageBatchLoad;

  @NonNull
  public final ImageView imageComment;

  @NonNull
  public final RelativeLayout readCommentRl;

  @NonNull
  public final TextViewAdapterItalic rewardView;

  @NonNull
  public final Space startSpace;

  @NonNull
  public final Space statusHeightView;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final TextView tvBatchToast;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility sets that of every view
   * it references, so a referenced view's own visibility can be overridden by the group.
   */
  @NonNull
  public final Group tvBatchToastGroup;

  @NonNull
  public final ImageView tvBatchToastTop;

  /**
   * Sixteen parameters, several of the same type (three Spaces, four ImageViews, three TextViews);
   * the order is fixed by bind's call below.
   */
  private MenuTopBinding(@NonNull ConstraintLayout rootView, @NonNull TextView batchLoadOff,
      @NonNull View bgView, @NonNull TextView commentCount, @NonNull Space endSpace,
      @NonNull ViewStub giftGroupStub, @NonNull ImageView imageBatchLoad,
      @NonNull ImageView imageComment, @NonNull RelativeLayout readCommentRl,
      @NonNull TextViewAdapterItalic rewardView, @NonNull Space startSpace,
      @NonNull Space statusHeightView, @NonNull ImageView topBack, @NonNull TextView tvBatchToast,
      @NonNull Group tvBatchToastGroup, @NonNull ImageView tvBatchToastTop) {
    this.rootView = rootView;
    this.batchLoadOff = batchLoadOff;
    this.bgView = bgView;
    this.commentCount = commentCount;
    this.endSpace = endSpace;
    this.giftGroupStub = giftGroupStub;
    this.imageBatchLoad = imageBatchLoad;
    this.imageComment = imageComment;
    this.readCommentRl = readCommentRl;
    this.rewardView = rewardView;
    this.startSpace = startSpace;
    this.statusHeightView = statusHeightView;
    this.topBack = topBack;
    this.tvBatchToast = tvBatchToast;
    this.tvBatchToastGroup = tvBatchToastGroup;
    this.tvBatchToastTop = tvBatchToastTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTopBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.batch_load_off;
      TextView batchLoadOff = ViewBindings.findChildViewById(rootView, id);
      if (batchLoadOff == null) {
        break missingId;
      }

      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.end_space;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      // The stub must still be in the tree: once it has been inflated it is gone from its parent,
      // so binding that root again stops here unless another child now carries gift_group_stub.
      id = R.id.gift_group_stub;
      ViewStub giftGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (giftGroupStub == null) {
        break missingId;
      }

      id = R.id.image_batch_load;
      ImageView imageBatchLoad = ViewBindings.findChildViewById(rootView, id);
      if (imageBatchLoad == null) {
        break missingId;
      }

      id = R.id.image_comment;
      ImageView imageComment = ViewBindings.findChildViewById(rootView, id);
      if (imageComment == null) {
        break missingId;
      }

      id = R.id.read_comment_rl;
      RelativeLayout readCommentRl = ViewBindings.findChildViewById(rootView, id);
      if (readCommentRl == null) {
        break missingId;
      }

      id = R.id.reward_view;
      TextViewAdapterItalic rewardView = ViewBindings.findChildViewById(rootView, id);
      if (rewardView == null) {
        break missingId;
      }

      id = R.id.start_space;
      Space startSpace = ViewBindings.findChildViewById(rootView, id);
      if (startSpace == null) {
        break missingId;
      }

      id = R.id.status_height_view;
      Space statusHeightView = ViewBindings.findChildViewById(rootView, id);
      if (statusHeightView == null) {
        break missingId;
      }

      id = R.id.top_back;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      id = R.id.tv_batch_toast;
      TextView tvBatchToast = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchToast == null) {
        break missingId;
      }

      // A Group is itself a child view of the ConstraintLayout, which is why it is found and
      // required like any other view.
      id = R.id.tv_batch_toast_group;
      Group tvBatchToastGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchToastGroup == null) {
        break missingId;
      }

      id = R.id.tv_batch_toast_top;
      ImageView tvBatchToastTop = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchToastTop == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; the sixteen arguments must follow the
      // constructor's order, and swapping two of the same type would not be caught at compile
      // time.
      return new MenuTopBinding((ConstraintLayout) rootView, batchLoadOff, bgView, commentCount,
          endSpace, giftGroupStub, imageBatchLoad, imageComment, readCommentRl, rewardView,
          startSpace, statusHeightView, topBack, tvBatchToast, tvBatchToastGroup, tvBatchToastTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
