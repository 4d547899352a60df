/*
 * Binds the layout_chapter_pay_full_buy_d layout, a ConstraintLayout root with an ImageView and
 * three TextViews, to typed fields. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up coin, icon, origin and title in that order. It returns a binding only when
 * all four are present, and otherwise throws a NullPointerException naming the first missing id.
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

public final class LayoutChapterPayFullBuyDBinding implements ViewBinding {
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

  /**
   * Private and called only from bind, so the four views it receives have already been checked
   * non-null.
   */
  private LayoutChapterPayFullBuyDBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coin, @NonNull ImageView icon, @NonNull TextView origin,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.coin = coin;
    this.icon = icon;
    this.origin = origin;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayFullBuyDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayFullBuyDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the layout root itself is returned; attaching goes through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chapter_pay_full_buy_d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids come from the shared R class, so a coin id used by another layout resolves to the same
   * constant here. Only the views under this root are searched.
   */
  @NonNull
  public static LayoutChapterPayFullBuyDBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // If icon is missing, id is R.id.icon when the break runs, origin and title are never
    // searched, and the error below names icon.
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

      // The cast requires the root to be a ConstraintLayout, or ClassCastException is thrown.
      return new LayoutChapterPayFullBuyDBinding((ConstraintLayout) rootView, coin, icon, origin,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
