/*
 * Holds direct references to the child views of the bundle_return_dialog_layout layout. These
 * include two ViewStubs, two Guidelines and a RecyclerView. Either inflate overload inflates the
 * layout and passes the root to bind. bind searches for each child by id in order and throws with
 * the resource name of the first id it cannot find. mainGroup is the one field not found by
 * searching: bind takes it from the root itself, so it and getRoot() are the same object.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.BoldTextView;

public final class BundleReturnDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space only takes up room in the layout and draws nothing.
   */
  @NonNull
  public final Space bottomSpace;

  /**
   * The reference is to the ViewStub itself; once a ViewStub is inflated it removes itself from
   * its parent, so this field then points at a detached view.
   */
  @NonNull
  public final ViewStub bundleReturnDialogCoin;

  @NonNull
  public final ViewStub bundleReturnDialogTypeBundle;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final TextView doBuyBtn;

  /**
   * A Guideline only fixes a position that other views are constrained to; it is never drawn.
   */
  @NonNull
  public final Guideline leftLine;

  /**
   * Not a separate child view: bind sets it to the root, so changes made through mainGroup and
   * through getRoot() act on the same layout.
   */
  @NonNull
  public final ConstraintLayout mainGroup;

  @NonNull
  public final RecyclerView payWay;

  @NonNull
  public final Guideline rightLine;

  @NonNull
  public final BoldTextView title;

  @NonNull
  public final View topBgView;

  private BundleReturnDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpace, @NonNull ViewStub bundleReturnDialogCoin,
      @NonNull ViewStub bundleReturnDialogTypeBundle, @NonNull ImageView closeIm,
      @NonNull TextView doBuyBtn, @NonNull Guideline leftLine,
      @NonNull ConstraintLayout mainGroup, @NonNull RecyclerView payWay,
      @NonNull Guideline rightLine, @NonNull BoldTextView title, @NonNull View topBgView) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.bundleReturnDialogCoin = bundleReturnDialogCoin;
    this.bundleReturnDialogTypeBundle = bundleReturnDialogTypeBundle;
    this.closeIm = closeIm;
    this.doBuyBtn = doBuyBtn;
    this.leftLine = leftLine;
    this.mainGroup = mainGroup;
    this.payWay = payWay;
    this.rightLine = rightLine;
    this.title = title;
    this.topBgView = topBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleReturnDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleReturnDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind; a true
    // attachToParent needs a non-null parent, since addView is called on it below.
    View root = inflater.inflate(R.layout.bundle_return_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleReturnDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.bundle_return_dialog_coin;
      // If bind runs again after this stub was inflated, the stub is gone from the tree, so this
      // lookup fails and bind throws, unless the inflated view carries the same id.
      ViewStub bundleReturnDialogCoin = ViewBindings.findChildViewById(rootView, id);
      if (bundleReturnDialogCoin == null) {
        break missingId;
      }

      id = R.id.bundle_return_dialog_type_bundle;
      ViewStub bundleReturnDialogTypeBundle = ViewBindings.findChildViewById(rootView, id);
      if (bundleReturnDialogTypeBundle == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.do_buy_btn;
      TextView doBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (doBuyBtn == null) {
        break missingId;
      }

      id = R.id.left_line;
      Guideline leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      // The root's own id would not be found by the child search, so mainGroup is cast from
      // rootView directly. A root that is not a ConstraintLayout fails here, after the first six
      // lookups have passed.
      ConstraintLayout mainGroup = (ConstraintLayout) rootView;

      id = R.id.pay_way;
      RecyclerView payWay = ViewBindings.findChildViewById(rootView, id);
      if (payWay == null) {
        break missingId;
      }

      id = R.id.right_line;
      Guideline rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.title;
      BoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bg_view;
      View topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // Reached only when all ten searched children are found; the root is passed twice, once as
      // rootView and once as mainGroup.
      return new BundleReturnDialogLayoutBinding((ConstraintLayout) rootView, bottomSpace,
          bundleReturnDialogCoin, bundleReturnDialogTypeBundle, closeIm, doBuyBtn, leftLine,
          mainGroup, payWay, rightLine, title, topBgView);
    }
    // id still holds the id of the lookup that failed, so, for example, a missing pay_way produces
    // a message ending in id/pay_way.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
