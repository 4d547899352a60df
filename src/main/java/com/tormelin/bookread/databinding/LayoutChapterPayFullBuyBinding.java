/*
 * Binds the layout_chapter_pay_full_buy layout, whose ConstraintLayout root holds one plain View
 * and six TextViews, to typed fields. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up the seven ids in the order bg, coin, discount, origin, tip, title, unit.
 * It builds the binding only if all seven are found, and otherwise throws a NullPointerException
 * naming the first one that is absent.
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

public final class LayoutChapterPayFullBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under the bg id satisfies the lookup and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView origin;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  /**
   * Called only from bind, once all seven views have been found non-null.
   */
  private LayoutChapterPayFullBuyBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull TextView coin, @NonNull TextView discount, @NonNull TextView origin,
      @NonNull TextView tip, @NonNull TextView title, @NonNull TextView unit) {
    this.rootView = rootView;
    this.bg = bg;
    this.coin = coin;
    this.discount = discount;
    this.origin = origin;
    this.tip = tip;
    this.title = title;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayFullBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayFullBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false so the layout's own root comes back; if attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_chapter_pay_full_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root holding the seven ids, but the cast at the end requires that root to be a
   * ConstraintLayout.
   */
  @NonNull
  public static LayoutChapterPayFullBuyBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // The id variable always holds the id of the lookup in progress. If tip is absent, for
    // example, bg, coin, discount and origin have been found, id is R.id.tip at the break, and
    // title and unit are skipped.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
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

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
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

      // The ConstraintLayout cast throws ClassCastException when bind is given a root of another
      // type.
      return new LayoutChapterPayFullBuyBinding((ConstraintLayout) rootView, bg, coin, discount,
          origin, tip, title, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
