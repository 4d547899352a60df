/*
 * Binds the act_charge_layout_new layout, whose root is a ConstraintLayout, exposing eight named
 * child views, including a NavigationBar, a MagicIndicator tab and a ViewStub. Both inflate
 * overloads end in bind, which resolves each child by id in a fixed order. It then either builds
 * the binding, whose fields never change, or throws naming the first absent id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import reader.changdu.com.reader.R;

public final class ActChargeLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout aliPay;

  @NonNull
  public final FrameLayout contentGroup;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Points to the ViewStub itself, not to what it inflates. After ViewStub.inflate() the stub is
   * removed from the hierarchy and replaced by its layout, so this field then refers to a detached
   * view, and the inflated content must be taken from the return value of inflate().
   */
  @NonNull
  public final ViewStub panelPayGoogleHuaweiStub;

  @NonNull
  public final FrameLayout payGroup;

  @NonNull
  public final LinearLayout payWayInland;

  @NonNull
  public final MagicIndicator rechargeTab;

  @NonNull
  public final FrameLayout wxPay;

  private ActChargeLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout aliPay, @NonNull FrameLayout contentGroup,
      @NonNull NavigationBar navigationBar, @NonNull ViewStub panelPayGoogleHuaweiStub,
      @NonNull FrameLayout payGroup, @NonNull LinearLayout payWayInland,
      @NonNull MagicIndicator rechargeTab, @NonNull FrameLayout wxPay) {
    this.rootView = rootView;
    this.aliPay = aliPay;
    this.contentGroup = contentGroup;
    this.navigationBar = navigationBar;
    this.panelPayGoogleHuaweiStub = panelPayGoogleHuaweiStub;
    this.payGroup = payGroup;
    this.payWayInland = payWayInland;
    this.rechargeTab = rechargeTab;
    this.wxPay = wxPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChargeLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the layout root, then attaches by hand.
   * Passing attachToParent as true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActChargeLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_charge_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order follows field order, so when several views are absent the exception names
   * whichever comes first; for example, a missing ali_pay is reported before a missing wx_pay.
   */
  @NonNull
  public static ActChargeLayoutNewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ali_pay;
      FrameLayout aliPay = ViewBindings.findChildViewById(rootView, id);
      if (aliPay == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      FrameLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      // bind expects the stub still in place. Once inflated, the stub is detached from the tree,
      // so a later bind on the same root cannot resolve it as a ViewStub.
      id = R.id.panel_pay_google_huawei_stub;
      ViewStub panelPayGoogleHuaweiStub = ViewBindings.findChildViewById(rootView, id);
      if (panelPayGoogleHuaweiStub == null) {
        break missingId;
      }

      id = R.id.payGroup;
      FrameLayout payGroup = ViewBindings.findChildViewById(rootView, id);
      if (payGroup == null) {
        break missingId;
      }

      id = R.id.pay_way_inland;
      LinearLayout payWayInland = ViewBindings.findChildViewById(rootView, id);
      if (payWayInland == null) {
        break missingId;
      }

      id = R.id.rechargeTab;
      MagicIndicator rechargeTab = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTab == null) {
        break missingId;
      }

      id = R.id.wx_pay;
      FrameLayout wxPay = ViewBindings.findChildViewById(rootView, id);
      if (wxPay == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new ActChargeLayoutNewBinding((ConstraintLayout) rootView, aliPay, contentGroup,
          navigationBar, panelPayGoogleHuaweiStub, payGroup, payWayInland, rechargeTab, wxPay);
    }
    // getResourceName turns the int id into its full name, such as package:id/payGroup, which is
    // the text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
