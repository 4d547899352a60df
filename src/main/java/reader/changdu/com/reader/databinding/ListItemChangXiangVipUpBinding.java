/*
 * Binds the list_item_chang_xiang_vip_up layout, whose FrameLayout root holds a corner badge with
 * its image and text, a LinearLayout and price, unit, title and original price text views. Both
 * inflate overloads build the view tree and then delegate to bind, so every instance, however it
 * is obtained, has gone through the same checks. bind resolves the eight children in a fixed order
 * and stops at the first one that is absent, turning its id into a readable name for the
 * exception. A successful bind stores final references, so later code can use each field without a
 * null check.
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

public final class ListItemChangXiangVipUpBinding implements ViewBinding {
  /**
   * Its type is narrowed to FrameLayout so getRoot can return it without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout corner;

  @NonNull
  public final ImageView cornerImg;

  @NonNull
  public final TextView cornerText;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView originPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  /**
   * Reached only from bind, after every lookup has returned non-null.
   */
  private ListItemChangXiangVipUpBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout corner, @NonNull ImageView cornerImg, @NonNull TextView cornerText,
      @NonNull LinearLayout main, @NonNull TextView originPrice, @NonNull TextView price,
      @NonNull TextView title, @NonNull TextView unit) {
    this.rootView = rootView;
    this.corner = corner;
    this.cornerImg = cornerImg;
    this.cornerText = cornerText;
    this.main = main;
    this.originPrice = originPrice;
    this.price = price;
    this.title = title;
    this.unit = unit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChangXiangVipUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when the caller will place the view itself, for example by returning it to a list
    // adapter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChangXiangVipUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but no attach here. Attaching happens only through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_chang_xiang_vip_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChangXiangVipUpBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor call. id still holds the value
    // stored just before the failed lookup, so the check order sets which id is reported when
    // several children are absent.
    missingId: {
      id = R.id.corner;
      FrameLayout corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.cornerImg;
      ImageView cornerImg = ViewBindings.findChildViewById(rootView, id);
      if (cornerImg == null) {
        break missingId;
      }

      id = R.id.cornerText;
      TextView cornerText = ViewBindings.findChildViewById(rootView, id);
      if (cornerText == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.originPrice;
      TextView originPrice = ViewBindings.findChildViewById(rootView, id);
      if (originPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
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

      // Throws ClassCastException if the root view passed in is not a FrameLayout.
      return new ListItemChangXiangVipUpBinding((FrameLayout) rootView, corner, cornerImg,
          cornerText, main, originPrice, price, title, unit);
    }
    // The resource name has the form package:id/entry, so a missing unit view is reported with an
    // entry of unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
