/*
 * Binds the coupon_detail_item_layout layout to typed fields. Both inflate overloads inflate the
 * layout and pass the result to bind. bind resolves each child view by id and hands them all to
 * the private constructor. Because the constructor is private, bind is the only way an instance is
 * made, and it checks every looked-up view for null first.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class CouponDetailItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final FrameLayout canNotTop;

  @NonNull
  public final ImageView corner;

  @NonNull
  public final TextView extern;

  @NonNull
  public final LinearLayout mainGroup;

  @NonNull
  public final TextView priceFlag;

  @NonNull
  public final ImageView selView;

  @NonNull
  public final ImageView shrinkImg;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toUse;

  private CouponDetailItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull FrameLayout canNotTop, @NonNull ImageView corner, @NonNull TextView extern,
      @NonNull LinearLayout mainGroup, @NonNull TextView priceFlag, @NonNull ImageView selView,
      @NonNull ImageView shrinkImg, @NonNull TextView subTitle, @NonNull TextView time,
      @NonNull TextView title, @NonNull TextView toUse) {
    this.rootView = rootView;
    this.amount = amount;
    this.canNotTop = canNotTop;
    this.corner = corner;
    this.extern = extern;
    this.mainGroup = mainGroup;
    this.priceFlag = priceFlag;
    this.selView = selView;
    this.shrinkImg = shrinkImg;
    this.subTitle = subTitle;
    this.time = time;
    this.title = title;
    this.toUse = toUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the view stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the call
    // still returns the layout's own root. Attaching is done by hand below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.coupon_detail_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponDetailItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block is the failure path: any lookup returning null breaks out with id still
    // set to that view's id, and only a complete set reaches the return. Lookups run in field
    // order, so the first absent view is reported; if price_flag and to_use are both absent, the
    // error names price_flag.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.can_not_top;
      FrameLayout canNotTop = ViewBindings.findChildViewById(rootView, id);
      if (canNotTop == null) {
        break missingId;
      }

      id = R.id.corner;
      ImageView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.extern;
      TextView extern = ViewBindings.findChildViewById(rootView, id);
      if (extern == null) {
        break missingId;
      }

      LinearLayout mainGroup = (LinearLayout) rootView;

      id = R.id.price_flag;
      TextView priceFlag = ViewBindings.findChildViewById(rootView, id);
      if (priceFlag == null) {
        break missingId;
      }

      id = R.id.sel_view;
      ImageView selView = ViewBindings.findChildViewById(rootView, id);
      if (selView == null) {
        break missingId;
      }

      id = R.id.shrink_img;
      ImageView shrinkImg = ViewBindings.findChildViewById(rootView, id);
      if (shrinkImg == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_use;
      TextView toUse = ViewBindings.findChildViewById(rootView, id);
      if (toUse == null) {
        break missingId;
      }

      return new CouponDetailItemLayoutBinding((LinearLayout) rootView, amount, canNotTop, corner,
          extern, mainGroup, priceFlag, selView, shrinkImg, subTitle, time, title, toUse);
    }
    // getResourceName turns the int id into a package:type/entry name, so the message names the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
