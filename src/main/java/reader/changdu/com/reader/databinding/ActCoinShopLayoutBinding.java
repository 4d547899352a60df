/*
 * Binds the act_coin_shop_layout layout, whose root is a ConstraintLayout, to typed fields for its
 * eleven named parts. Ten are plain views. The eleventh, vipAgreement, is an included layout whose
 * view is found here and then wrapped by LayoutVipAgreementBinding.bind, so the outer binding
 * carries a nested binding instead of the raw view. Both inflate overloads funnel into bind, which
 * either returns the finished binding or throws NullPointerException naming the first id it could
 * not find.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.common.view.SpaceView;

import reader.changdu.com.reader.R;

public final class ActCoinShopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chargeTips;

  @NonNull
  public final RecyclerView coinItems;

  @NonNull
  public final AsyncViewStub coinShopDefaultBannerStub;

  @NonNull
  public final ConstraintLayout groupPayWay;

  /**
   * mainRoot is found by a child lookup, so it is a separate ConstraintLayout inside the tree and
   * not the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final SpaceView payWayBottomSpace;

  @NonNull
  public final TextView payWayTitle;

  @NonNull
  public final RecyclerView payWays;

  @NonNull
  public final NestedScrollView scrollMainRoot;

  /**
   * Holds the nested binding for the included layout, built during bind from the view found under
   * the vipAgreement id.
   */
  @NonNull
  public final LayoutVipAgreementBinding vipAgreement;

  private ActCoinShopLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chargeTips,
      @NonNull RecyclerView coinItems, @NonNull AsyncViewStub coinShopDefaultBannerStub,
      @NonNull ConstraintLayout groupPayWay, @NonNull ConstraintLayout mainRoot,
      @NonNull NavigationBar navigationBar, @NonNull SpaceView payWayBottomSpace,
      @NonNull TextView payWayTitle, @NonNull RecyclerView payWays,
      @NonNull NestedScrollView scrollMainRoot, @NonNull LayoutVipAgreementBinding vipAgreement) {
    this.rootView = rootView;
    this.chargeTips = chargeTips;
    this.coinItems = coinItems;
    this.coinShopDefaultBannerStub = coinShopDefaultBannerStub;
    this.groupPayWay = groupPayWay;
    this.mainRoot = mainRoot;
    this.navigationBar = navigationBar;
    this.payWayBottomSpace = payWayBottomSpace;
    this.payWayTitle = payWayTitle;
    this.payWays = payWays;
    this.scrollMainRoot = scrollMainRoot;
    this.vipAgreement = vipAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCoinShopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, since addView is called on it directly.
   * Inflating with attach false first keeps the return value as the layout root.
   */
  @NonNull
  public static ActCoinShopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_coin_shop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order the fields are declared. The first null stops the block, leaving id at
   * that view's id for the message after it.
   */
  @NonNull
  public static ActCoinShopLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.charge_tips;
      TextView chargeTips = ViewBindings.findChildViewById(rootView, id);
      if (chargeTips == null) {
        break missingId;
      }

      id = R.id.coin_items;
      RecyclerView coinItems = ViewBindings.findChildViewById(rootView, id);
      if (coinItems == null) {
        break missingId;
      }

      // The lookup is typed as AsyncViewStub, so any other view type found under this id throws
      // ClassCastException at the assignment.
      id = R.id.coin_shop_default_banner_stub;
      AsyncViewStub coinShopDefaultBannerStub = ViewBindings.findChildViewById(rootView, id);
      if (coinShopDefaultBannerStub == null) {
        break missingId;
      }

      id = R.id.groupPayWay;
      ConstraintLayout groupPayWay = ViewBindings.findChildViewById(rootView, id);
      if (groupPayWay == null) {
        break missingId;
      }

      id = R.id.mainRoot;
      ConstraintLayout mainRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainRoot == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.pay_way_bottom_space;
      SpaceView payWayBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (payWayBottomSpace == null) {
        break missingId;
      }

      id = R.id.payWayTitle;
      TextView payWayTitle = ViewBindings.findChildViewById(rootView, id);
      if (payWayTitle == null) {
        break missingId;
      }

      id = R.id.pay_ways;
      RecyclerView payWays = ViewBindings.findChildViewById(rootView, id);
      if (payWays == null) {
        break missingId;
      }

      id = R.id.scrollMainRoot;
      NestedScrollView scrollMainRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollMainRoot == null) {
        break missingId;
      }

      id = R.id.vipAgreement;
      // Fetched as a plain View because its children are resolved by the nested binding, not here.
      View vipAgreement = ViewBindings.findChildViewById(rootView, id);
      if (vipAgreement == null) {
        break missingId;
      }
      // Any exception from LayoutVipAgreementBinding.bind propagates out of this method uncaught,
      // after every outer lookup has already passed.
      LayoutVipAgreementBinding binding_vipAgreement = LayoutVipAgreementBinding.bind(vipAgreement);

      return new ActCoinShopLayoutBinding((ConstraintLayout) rootView, chargeTips, coinItems,
          coinShopDefaultBannerStub, groupPayWay, mainRoot, navigationBar, payWayBottomSpace,
          payWayTitle, payWays, scrollMainRoot, binding_vipAgreement);
    }
    // For example, with charge_tips and coin_items present but the banner stub absent, the third
    // check breaks out and the message ends with the stub's resource name,
    // package:id/coin_shop_default_banner_stub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
