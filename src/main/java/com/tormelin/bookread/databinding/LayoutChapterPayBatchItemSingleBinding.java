/*
 * Binds the layout_chapter_pay_batch_item_single layout, rooted in a ConstraintLayout, to a holder
 * of one plain View and four TextViews. inflate produces the root and passes it to bind. bind
 * checks the five ids in the order bg, chapters, coins, corner, unit1 and throws for the first one
 * missing. Its field set differs from the batch item binding above: it has bg and unit1 where that
 * one has origin and unit.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayBatchItemSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final TextView chapters;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView corner;

  @NonNull
  public final TextView unit1;

  private LayoutChapterPayBatchItemSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bg, @NonNull TextView chapters, @NonNull TextView coins,
      @NonNull TextView corner, @NonNull TextView unit1) {
    this.rootView = rootView;
    this.bg = bg;
    this.chapters = chapters;
    this.coins = coins;
    this.corner = corner;
    this.unit1 = unit1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayBatchItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone with no parent; the returned root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayBatchItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate step, so bind always receives the inflated root itself; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_chapter_pay_batch_item_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayBatchItemSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Lookups stop at the first null: if bg is present but chapters is not, id equals
    // R.id.chapters, and coins, corner and unit1 are not searched.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.chapters;
      TextView chapters = ViewBindings.findChildViewById(rootView, id);
      if (chapters == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.corner;
      TextView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.unit1;
      TextView unit1 = ViewBindings.findChildViewById(rootView, id);
      if (unit1 == null) {
        break missingId;
      }

      return new LayoutChapterPayBatchItemSingleBinding((ConstraintLayout) rootView, bg, chapters,
          coins, corner, unit1);
    }
    // Reached only through a break, so id is always one of the five ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
