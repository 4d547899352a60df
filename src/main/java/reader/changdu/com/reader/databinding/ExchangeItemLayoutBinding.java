/*
 * Binds the views of the exchange_item_layout resource to typed final fields, so callers reach
 * them without their own lookups. Either inflate overload inflates the layout and hands the
 * resulting root to bind. bind finds nine children by id and passes them, with the root cast to
 * LinearLayout, to the private constructor. An instance is made only once every child is found, so
 * each public field is non-null for the binding's whole life. A missing child instead ends bind
 * with an exception naming it.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class ExchangeItemLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the very view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final LinearLayout corner;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView exchangeCount;

  @NonNull
  public final RoundedImageView img;

  @NonNull
  public final TextView moneyFlag;

  @NonNull
  public final TextView needCount;

  @NonNull
  public final TextView needType;

  @NonNull
  public final TextView title;

  private ExchangeItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottom,
      @NonNull LinearLayout corner, @NonNull TextView discount, @NonNull TextView exchangeCount,
      @NonNull RoundedImageView img, @NonNull TextView moneyFlag, @NonNull TextView needCount,
      @NonNull TextView needType, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.corner = corner;
    this.discount = discount;
    this.exchangeCount = exchangeCount;
    this.img = img;
    this.moneyFlag = moneyFlag;
    this.needCount = needCount;
    this.needType = needType;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached and the root gets no LayoutParams from a container,
    // so the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent can still supply LayoutParams while inflate returns the
    // layout's own root rather than parent; that root is what bind must receive.
    View root = inflater.inflate(R.layout.exchange_item_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the first view not
    // found. For example, if bottom, corner, discount and exchangeCount are found but img is not,
    // the break at the img check skips the constructor, and the code after the block names the img
    // id.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.corner;
      LinearLayout corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.exchange_count;
      TextView exchangeCount = ViewBindings.findChildViewById(rootView, id);
      if (exchangeCount == null) {
        break missingId;
      }

      id = R.id.img;
      RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.money_flag;
      TextView moneyFlag = ViewBindings.findChildViewById(rootView, id);
      if (moneyFlag == null) {
        break missingId;
      }

      id = R.id.need_count;
      TextView needCount = ViewBindings.findChildViewById(rootView, id);
      if (needCount == null) {
        break missingId;
      }

      id = R.id.need_type;
      TextView needType = ViewBindings.findChildViewById(rootView, id);
      if (needType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new ExchangeItemLayoutBinding((LinearLayout) rootView, bottom, corner, discount,
          exchangeCount, img, moneyFlag, needCount, needType, title);
    }
    // getResourceName gives a package:type/entry string, so the message ends in something like
    // ":id/img".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
