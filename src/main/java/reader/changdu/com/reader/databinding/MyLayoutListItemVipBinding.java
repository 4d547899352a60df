/*
 * Wraps the VIP list-item layout by holding its ConstraintLayout root and two required TextViews.
 * The inflate overloads build the tree from R.layout.my_layout_list_item_vip and end in bind,
 * which finds both children before constructing the object.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class MyLayoutListItemVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vipSubTitle;

  @NonNull
  public final TextView vipTitle;

  private MyLayoutListItemVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vipSubTitle, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.vipSubTitle = vipSubTitle;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLayoutListItemVipBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Lookups run in field order, vipSubTitle then vipTitle. If vipSubTitle exists but vipTitle
    // does not, id still holds R.id.vipTitle when the block is left, and the exception names
    // vipTitle.
    missingId: {
      id = R.id.vipSubTitle;
      TextView vipSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipSubTitle == null) {
        break missingId;
      }

      id = R.id.vipTitle;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      return new MyLayoutListItemVipBinding((ConstraintLayout) rootView, vipSubTitle, vipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MyLayoutListItemVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLayoutListItemVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. addView on parent is the only attachment, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.my_layout_list_item_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
