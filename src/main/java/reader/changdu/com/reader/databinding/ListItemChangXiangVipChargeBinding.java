/*
 * Gives typed access to the views of the list_item_chang_xiang_vip_charge layout: a LinearLayout
 * root, a corner badge made of a FrameLayout with an image and a text, a ConstraintLayout and four
 * text views. A caller either inflates the layout through an inflate overload, which then hands
 * the root to bind, or passes an already inflated root straight to bind. bind looks up every
 * required child by id and creates an instance only when all eight are found. If any is missing,
 * it throws an exception that names the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ListItemChangXiangVipChargeBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot, whose return type is narrowed from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout corner;

  @NonNull
  public final ImageView cornerImg;

  @NonNull
  public final TextView cornerText;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView originPrice;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ListItemChangXiangVipChargeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout corner, @NonNull ImageView cornerImg, @NonNull TextView cornerText,
      @NonNull ConstraintLayout main, @NonNull TextView money, @NonNull TextView originPrice,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.corner = corner;
    this.cornerImg = cornerImg;
    this.cornerText = cornerText;
    this.main = main;
    this.money = money;
    this.originPrice = originPrice;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChangXiangVipChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChangXiangVipChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent's type without adding the view, and the attach is done below. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_chang_xiang_vip_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChangXiangVipChargeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the first child that
    // was not found and skips the later checks. findChildViewById searches the root's descendants,
    // not the root itself.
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
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.originPrice;
      TextView originPrice = ViewBindings.findChildViewById(rootView, id);
      if (originPrice == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ListItemChangXiangVipChargeBinding((LinearLayout) rootView, corner, cornerImg,
          cornerText, main, money, originPrice, subTitle, title);
    }
    // getResourceName returns a name in package:type/entry form. For example, if corner is found
    // but cornerImg is not, the message ends with the package name followed by ":id/cornerImg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
