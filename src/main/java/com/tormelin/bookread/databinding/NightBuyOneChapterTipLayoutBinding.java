/*
 * Holds typed references to the children of a LinearLayout-rooted layout: four batch TextViews,
 * four LeanTextView discount labels, two batch rows, a tip, a confirm text, a title, a show-tip
 * text and a plain View line. A binding comes from inflate, which inflates
 * R.layout.night_buy_one_chapter_tip_layout and passes the root to bind, or from bind on an
 * existing view. bind resolves the ids in a fixed order and either returns a binding whose public
 * fields are all non-null or throws. Every field is final and is set only by the private
 * constructor.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.LeanTextView;

public final class NightBuyOneChapterTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batch1;

  @NonNull
  public final TextView batch2;

  @NonNull
  public final TextView batch3;

  @NonNull
  public final TextView batch4;

  @NonNull
  public final LinearLayout batchLl1;

  @NonNull
  public final LinearLayout batchLl2;

  @NonNull
  public final TextView batchTip;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LeanTextView discount1;

  @NonNull
  public final LeanTextView discount2;

  @NonNull
  public final LeanTextView discount3;

  @NonNull
  public final LeanTextView discount4;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  /**
   * This is the same object that getRoot returns, because bind assigns it from the root itself
   * rather than searching the children.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView showTip;

  @NonNull
  public final TextView title;

  private NightBuyOneChapterTipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batch1, @NonNull TextView batch2, @NonNull TextView batch3,
      @NonNull TextView batch4, @NonNull LinearLayout batchLl1, @NonNull LinearLayout batchLl2,
      @NonNull TextView batchTip, @NonNull TextView confirm, @NonNull LeanTextView discount1,
      @NonNull LeanTextView discount2, @NonNull LeanTextView discount3,
      @NonNull LeanTextView discount4, @NonNull View line, @NonNull LinearLayout main,
      @NonNull TextView showTip, @NonNull TextView title) {
    this.rootView = rootView;
    this.batch1 = batch1;
    this.batch2 = batch2;
    this.batch3 = batch3;
    this.batch4 = batch4;
    this.batchLl1 = batchLl1;
    this.batchLl2 = batchLl2;
    this.batchTip = batchTip;
    this.confirm = confirm;
    this.discount1 = discount1;
    this.discount2 = discount2;
    this.discount3 = discount3;
    this.discount4 = discount4;
    this.line = line;
    this.main = main;
    this.showTip = showTip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NightBuyOneChapterTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The returned root is therefore
    // detached, and the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NightBuyOneChapterTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root. Passing
    // parent still lets the inflater build layout params that match that container.
    View root = inflater.inflate(R.layout.night_buy_one_chapter_tip_layout, parent, false);
    // When attachToParent is true, parent must be non-null. The root is then added as the last
    // child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NightBuyOneChapterTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to resolve before the lookup. The first null breaks out
    // with that id still in the variable, and the lookups after it never run.
    missingId: {
      id = R.id.batch_1;
      TextView batch1 = ViewBindings.findChildViewById(rootView, id);
      if (batch1 == null) {
        break missingId;
      }

      id = R.id.batch_2;
      TextView batch2 = ViewBindings.findChildViewById(rootView, id);
      if (batch2 == null) {
        break missingId;
      }

      id = R.id.batch_3;
      TextView batch3 = ViewBindings.findChildViewById(rootView, id);
      if (batch3 == null) {
        break missingId;
      }

      id = R.id.batch_4;
      TextView batch4 = ViewBindings.findChildViewById(rootView, id);
      if (batch4 == null) {
        break missingId;
      }

      id = R.id.batch_ll_1;
      LinearLayout batchLl1 = ViewBindings.findChildViewById(rootView, id);
      if (batchLl1 == null) {
        break missingId;
      }

      id = R.id.batch_ll_2;
      LinearLayout batchLl2 = ViewBindings.findChildViewById(rootView, id);
      if (batchLl2 == null) {
        break missingId;
      }

      id = R.id.batch_tip;
      TextView batchTip = ViewBindings.findChildViewById(rootView, id);
      if (batchTip == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.discount_1;
      LeanTextView discount1 = ViewBindings.findChildViewById(rootView, id);
      if (discount1 == null) {
        break missingId;
      }

      id = R.id.discount_2;
      LeanTextView discount2 = ViewBindings.findChildViewById(rootView, id);
      if (discount2 == null) {
        break missingId;
      }

      id = R.id.discount_3;
      LeanTextView discount3 = ViewBindings.findChildViewById(rootView, id);
      if (discount3 == null) {
        break missingId;
      }

      id = R.id.discount_4;
      LeanTextView discount4 = ViewBindings.findChildViewById(rootView, id);
      if (discount4 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // No lookup or null check happens for main because it is the root cast to LinearLayout. The
      // id variable still holds R.id.line from the previous step, and the next step overwrites it.
      LinearLayout main = (LinearLayout) rootView;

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

      // The cast throws ClassCastException if rootView is not a LinearLayout. It runs only after
      // every child lookup has succeeded.
      return new NightBuyOneChapterTipLayoutBinding((LinearLayout) rootView, batch1, batch2, batch3,
          batch4, batchLl1, batchLl2, batchTip, confirm, discount1, discount2, discount3, discount4,
          line, main, showTip, title);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into its
    // resource name for the message, and the exception type is NullPointerException even though
    // nothing null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
