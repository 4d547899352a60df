/*
 * Binds the layout_chapter_pay_full_buy_old layout, a ConstraintLayout root with an ImageView and
 * four TextViews, to typed fields. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up coin, icon, origin, title and unit in that order. It builds the binding when
 * all five are found, and otherwise throws a NullPointerException naming the first absent id.
 * Compared with the full_buy_d binding, the only extra view is unit.
 */
package com.tormelin.bookread.databinding;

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

import com.tormelin.bookread.R;

public final class LayoutChapterPayFullBuyOldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coin;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView origin;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  /**
   * Reached only from bind, after all five lookups have succeeded, so no field is ever null.
   */
  private LayoutChapterPayFullBuyOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coin, @NonNull ImageView icon, @NonNull TextView origin,
      @NonNull TextView title, @NonNull TextView unit) {
    this.rootView = rootView;
    this.coin = coin;
    this.icon = icon;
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
  public static LayoutChapterPayFullBuyOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayFullBuyOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is this layout's root; a true attachToParent
    // then adds it with addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_chapter_pay_full_buy_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on an already inflated view whose root is a ConstraintLayout containing all five ids.
   */
  @NonNull
  public static LayoutChapterPayFullBuyOldBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Lookups stop at the first null. For example, with only unit missing, four views are found,
    // id ends as R.id.unit, and the exception names unit.
    missingId: {
      id = R.id.coin;
      TextView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // Throws ClassCastException instead of binding if the root is not a ConstraintLayout.
      return new LayoutChapterPayFullBuyOldBinding((ConstraintLayout) rootView, coin, icon, origin,
          title, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
