/*
 * Binds the pay_view_mulity_part layout: a LinearLayout root holding an ExpandableHeightGridView,
 * two TextViews, an ImageView, a plain View and an inner LinearLayout. inflate creates the tree
 * and bind looks up the six children by id in a fixed order; the first one that is missing ends
 * binding with a NullPointerException that names it. The fields are final and set once in the
 * private constructor.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.ExpandableHeightGridView;

public final class PayViewMulityPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableHeightGridView batchGrid;

  @NonNull
  public final ImageView imgMulityCheckHint;

  @NonNull
  public final TextView msgChapterSale;

  @NonNull
  public final TextView mulityCheckHint;

  @NonNull
  public final View mulityDivider;

  @NonNull
  public final LinearLayout panelMulityCheckHint;

  private PayViewMulityPartBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableHeightGridView batchGrid, @NonNull ImageView imgMulityCheckHint,
      @NonNull TextView msgChapterSale, @NonNull TextView mulityCheckHint,
      @NonNull View mulityDivider, @NonNull LinearLayout panelMulityCheckHint) {
    this.rootView = rootView;
    this.batchGrid = batchGrid;
    this.imgMulityCheckHint = imgMulityCheckHint;
    this.msgChapterSale = msgChapterSale;
    this.mulityCheckHint = mulityCheckHint;
    this.mulityDivider = mulityDivider;
    this.panelMulityCheckHint = panelMulityCheckHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayViewMulityPartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and the caller adds it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayViewMulityPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate is done unattached and the view is added to the parent afterwards only when
    // asked, so bind gets this layout's root and not the parent.
    View root = inflater.inflate(R.layout.pay_view_mulity_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayViewMulityPartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names the child that was not found.
      id = R.id.batch_grid;
      ExpandableHeightGridView batchGrid = ViewBindings.findChildViewById(rootView, id);
      if (batchGrid == null) {
        break missingId;
      }

      id = R.id.img_mulity_check_hint;
      ImageView imgMulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (imgMulityCheckHint == null) {
        break missingId;
      }

      id = R.id.msg_chapter_sale;
      TextView msgChapterSale = ViewBindings.findChildViewById(rootView, id);
      if (msgChapterSale == null) {
        break missingId;
      }

      id = R.id.mulity_check_hint;
      TextView mulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (mulityCheckHint == null) {
        break missingId;
      }

      id = R.id.mulity_divider;
      // mulityDivider is bound as a plain View, so any view type with this id is accepted.
      View mulityDivider = ViewBindings.findChildViewById(rootView, id);
      if (mulityDivider == null) {
        break missingId;
      }

      id = R.id.panel_mulity_check_hint;
      // panelMulityCheckHint is an inner LinearLayout, separate from the root LinearLayout.
      LinearLayout panelMulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (panelMulityCheckHint == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new PayViewMulityPartBinding((LinearLayout) rootView, batchGrid, imgMulityCheckHint,
          msgChapterSale, mulityCheckHint, mulityDivider, panelMulityCheckHint);
    }
    // Example: if msg_chapter_sale is missing, id still holds R.id.msg_chapter_sale here, and its
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
