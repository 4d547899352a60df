/*
 * Gives typed access to the root and eleven named children of bundle_dialog_layout, among them two
 * view stubs and two guidelines. The inflate methods build the view tree, attach it to a parent
 * when asked, and pass it to bind. bind checks each required child in a fixed order and either
 * returns an immutable instance holding them all, or throws naming the first id it could not find.
 * Instances come only from bind, since the constructor is private.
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

public final class BundleDialogLayoutBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout because bind casts the root to that type; getRoot returns it as
   * is.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  /**
   * Holds the stub object itself; once a ViewStub is inflated it removes itself from the
   * hierarchy, so this field then no longer refers to a displayed view, and bind on such a tree
   * cannot find this id.
   */
  @NonNull
  public final ViewStub bundleDialogType1;

  @NonNull
  public final ViewStub bundleDialogType2;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final TextView doBuyBtn;

  @NonNull
  public final Guideline leftLine;

  /**
   * A nested ConstraintLayout inside the root, separate from the root returned by getRoot.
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

  private BundleDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpace, @NonNull ViewStub bundleDialogType1,
      @NonNull ViewStub bundleDialogType2, @NonNull ImageView closeIm,
      @NonNull TextView doBuyBtn, @NonNull Guideline leftLine,
      @NonNull ConstraintLayout mainGroup, @NonNull RecyclerView payWay,
      @NonNull Guideline rightLine, @NonNull BoldTextView title, @NonNull View topBgView) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.bundleDialogType1 = bundleDialogType1;
    this.bundleDialogType2 = bundleDialogType2;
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
  public static BundleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only shapes the root's layout parameters, and
    // attaching is done below when requested.
    View root = inflater.inflate(R.layout.bundle_dialog_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleDialogLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it still names the lookup that failed.
    int id;
    // Any null lookup breaks out of this labeled block to the throw after it; the return inside is
    // reached only when all eleven children were found.
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.bundle_dialog_type_1;
      ViewStub bundleDialogType1 = ViewBindings.findChildViewById(rootView, id);
      if (bundleDialogType1 == null) {
        break missingId;
      }

      id = R.id.bundle_dialog_type_2;
      ViewStub bundleDialogType2 = ViewBindings.findChildViewById(rootView, id);
      if (bundleDialogType2 == null) {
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

      id = R.id.main_group;
      ConstraintLayout mainGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainGroup == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new BundleDialogLayoutBinding((ConstraintLayout) rootView, bottomSpace,
          bundleDialogType1, bundleDialogType2, closeIm, doBuyBtn, leftLine, mainGroup, payWay,
          rightLine, title, topBgView);
    }
    // The message carries the full package:type/name of the first missing id in the order checked
    // above, so with both bottom_space and title missing it names bottom_space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
