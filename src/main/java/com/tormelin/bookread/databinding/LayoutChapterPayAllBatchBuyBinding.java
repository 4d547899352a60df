/*
 * Binds the layout_chapter_pay_all_batch_buy layout, rooted in a ConstraintLayout, to a holder
 * exposing seven required TextViews. A caller either inflates through one of the two inflate
 * overloads or passes an existing root to bind. Both paths end in the same lookup-and-check
 * sequence, and the holder is returned only if every view was found. The constructor is private,
 * so an instance always has all seven fields non-null.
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

public final class LayoutChapterPayAllBatchBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chapter;

  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView origin;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  private LayoutChapterPayAllBatchBuyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chapter, @NonNull TextView coin, @NonNull TextView discount,
      @NonNull TextView dot, @NonNull TextView origin, @NonNull TextView title,
      @NonNull TextView unit) {
    this.rootView = rootView;
    this.chapter = chapter;
    this.coin = coin;
    this.discount = discount;
    this.dot = dot;
    this.origin = origin;
    this.title = title;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayAllBatchBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to build params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayAllBatchBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chapter_pay_all_batch_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayAllBatchBuyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Lookups run in field order (chapter, coin, discount, dot, origin, title, unit), and only the
    // first absent one is reported: if both discount and title are missing, the exception names
    // discount.
    missingId: {
      id = R.id.chapter;
      TextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.coin;
      TextView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.dot;
      TextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The root itself is never searched by id; it is only cast, so a layout whose root is not a
      // ConstraintLayout fails here with ClassCastException.
      return new LayoutChapterPayAllBatchBuyBinding((ConstraintLayout) rootView, chapter, coin,
          discount, dot, origin, title, unit);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
