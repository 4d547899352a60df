/*
 * Binds card_order_item to its RelativeLayout root, one ImageView and four TextViews, all found by
 * id. inflate creates the tree and bind resolves the five children in a fixed order before calling
 * the private constructor. If an id is not found, bind throws a NullPointerException carrying that
 * id's resource name, so callers never get a binding with null fields.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class CardOrderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView corner;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView price;

  /**
   * price and priceTip are two distinct TextViews, looked up under ids price and price_tip.
   */
  @NonNull
  public final TextView priceTip;

  @NonNull
  public final TextView title;

  private CardOrderItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView corner,
      @NonNull TextView descTv, @NonNull TextView price, @NonNull TextView priceTip,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.corner = corner;
    this.descTv = descTv;
    this.price = price;
    this.priceTip = priceTip;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, which bind needs.
    // When attachToParent is true, the addView below does the attaching and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.card_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id unchanged. For example, if title is missing,
    // corner, desc_tv, price and price_tip are all found, the break leaves id at R.id.title, and
    // the exception names title.
    missingId: {
      id = R.id.corner;
      ImageView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_tip;
      TextView priceTip = ViewBindings.findChildViewById(rootView, id);
      if (priceTip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new CardOrderItemBinding((RelativeLayout) rootView, corner, descTv, price, priceTip,
          title);
    }
    // The id is turned into its package:type/entry name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
