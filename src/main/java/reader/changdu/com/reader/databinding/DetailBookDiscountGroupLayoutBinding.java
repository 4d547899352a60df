/*
 * Binds detail_book_discount_group_layout, a ConstraintLayout containing a CustomCountDowView, two
 * ImageViews and a title TextView. The inflate overloads inflate the layout and delegate to bind.
 * bind checks every child before constructing, so a returned binding holds no null view.
 */
package reader.changdu.com.reader.databinding;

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

import com.tormelin.commonlib.view.CustomCountDowView;

import reader.changdu.com.reader.R;

public final class DetailBookDiscountGroupLayoutBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind. A root of any other type fails with ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCountDowView discountCdv;

  @NonNull
  public final ImageView highLight;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleTv;

  private DetailBookDiscountGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCountDowView discountCdv, @NonNull ImageView highLight,
      @NonNull ImageView icon, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.discountCdv = discountCdv;
    this.highLight = highLight;
    this.icon = icon;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBookDiscountGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBookDiscountGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root itself. The optional addView
    // below attaches it, and throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.detail_book_discount_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBookDiscountGroupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Four lookups run in a fixed order, and the first null breaks out with id naming that view.
    // For example, if high_light and icon are both absent, the message names high_light.
    missingId: {
      id = R.id.discount_cdv;
      CustomCountDowView discountCdv = ViewBindings.findChildViewById(rootView, id);
      if (discountCdv == null) {
        break missingId;
      }

      id = R.id.high_light;
      ImageView highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DetailBookDiscountGroupLayoutBinding((ConstraintLayout) rootView, discountCdv,
          highLight, icon, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
