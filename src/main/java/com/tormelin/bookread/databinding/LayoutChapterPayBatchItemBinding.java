/*
 * Binds the layout_chapter_pay_batch_item layout, rooted in a ConstraintLayout, to a holder of
 * five required TextViews. Both inflate overloads end in bind, so a holder obtained from either
 * path has passed the same five null checks. bind can also be called on a root inflated elsewhere,
 * provided that root is a ConstraintLayout containing those ids.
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

public final class LayoutChapterPayBatchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chapters;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView corner;

  @NonNull
  public final TextView origin;

  @NonNull
  public final TextView unit;

  private LayoutChapterPayBatchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chapters, @NonNull TextView coins, @NonNull TextView corner,
      @NonNull TextView origin, @NonNull TextView unit) {
    this.rootView = rootView;
    this.chapters = chapters;
    this.coins = coins;
    this.corner = corner;
    this.origin = origin;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayBatchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayBatchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chapter_pay_batch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayBatchItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // id is reassigned before each lookup, so at any break it names the view just searched for.
    // With chapters and coins found and corner missing, the message names corner.
    missingId: {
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

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The rootView parameter is declared as View, so this cast is the only type check on the
      // root.
      return new LayoutChapterPayBatchItemBinding((ConstraintLayout) rootView, chapters, coins,
          corner, origin, unit);
    }
    // Resolving the name needs rootView's Resources, so the message shows the resource name
    // instead of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
