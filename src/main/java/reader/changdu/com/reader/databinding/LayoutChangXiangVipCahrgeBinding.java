/*
 * Binds layout_chang_xiang_vip_cahrge, whose root is a LinearLayout, and exposes twenty descendant
 * views. These are text views, linear layouts, two DrawableTextView instances, one
 * ExpandableHeightListView and one NestedScrollView. inflate creates the unattached tree,
 * optionally adds it to a parent, and passes it to bind. bind looks up the twenty ids in
 * alphabetical order and only then calls the private constructor. Because every field is final and
 * set from a non-null lookup, code holding a binding can use any of these views without null
 * checks.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.DrawableTextView;
import com.tormelin.commonlib.view.ExpandableHeightListView;

import reader.changdu.com.reader.R;

public final class LayoutChangXiangVipCahrgeBinding implements ViewBinding {
  /**
   * Typed as the layout's actual root class, so getRoot gives callers the LinearLayout without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableTextView aliPay;

  @NonNull
  public final TextView autoTip;

  @NonNull
  public final TextView bottomAnd;

  @NonNull
  public final TextView doOpen;

  @NonNull
  public final TextView goSvip;

  @NonNull
  public final ExpandableHeightListView items;

  @NonNull
  public final LinearLayout panelSvipNote;

  @NonNull
  public final TextView payHelpHintView;

  @NonNull
  public final LinearLayout payTip;

  @NonNull
  public final LinearLayout payWays;

  @NonNull
  public final TextView readEd;

  /**
   * Found as a descendant of the LinearLayout root, not as the root itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView switchVip;

  @NonNull
  public final TextView tabSvip;

  @NonNull
  public final TextView tabVip;

  @NonNull
  public final TextView vipRightTitleTip;

  @NonNull
  public final LinearLayout vipTabs;

  @NonNull
  public final TextView vipTip;

  @NonNull
  public final TextView vipUpInfo;

  @NonNull
  public final DrawableTextView wxPay;

  /**
   * Takes the root plus twenty views in the same alphabetical order as bind's lookups. Adding a
   * view means adding a field, a parameter here, an assignment, and a lookup block in bind, and
   * keeping bind's argument list in this order.
   */
  private LayoutChangXiangVipCahrgeBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableTextView aliPay, @NonNull TextView autoTip, @NonNull TextView bottomAnd,
      @NonNull TextView doOpen, @NonNull TextView goSvip, @NonNull ExpandableHeightListView items,
      @NonNull LinearLayout panelSvipNote, @NonNull TextView payHelpHintView,
      @NonNull LinearLayout payTip, @NonNull LinearLayout payWays, @NonNull TextView readEd,
      @NonNull NestedScrollView scrollView, @NonNull TextView switchVip, @NonNull TextView tabSvip,
      @NonNull TextView tabVip, @NonNull TextView vipRightTitleTip, @NonNull LinearLayout vipTabs,
      @NonNull TextView vipTip, @NonNull TextView vipUpInfo, @NonNull DrawableTextView wxPay) {
    this.rootView = rootView;
    this.aliPay = aliPay;
    this.autoTip = autoTip;
    this.bottomAnd = bottomAnd;
    this.doOpen = doOpen;
    this.goSvip = goSvip;
    this.items = items;
    this.panelSvipNote = panelSvipNote;
    this.payHelpHintView = payHelpHintView;
    this.payTip = payTip;
    this.payWays = payWays;
    this.readEd = readEd;
    this.scrollView = scrollView;
    this.switchVip = switchVip;
    this.tabSvip = tabSvip;
    this.tabVip = tabVip;
    this.vipRightTitleTip = vipRightTitleTip;
    this.vipTabs = vipTabs;
    this.vipTip = vipTip;
    this.vipUpInfo = vipUpInfo;
    this.wxPay = wxPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangXiangVipCahrgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangXiangVipCahrgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take layout parameters from
    // that parent. The returned view still stays the LinearLayout root that bind expects.
    View root = inflater.inflate(R.layout.layout_chang_xiang_vip_cahrge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangXiangVipCahrgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      // Each block writes id before the lookup, so when a lookup returns null and the block is
      // left, id still names the missing view.
      id = R.id.ali_pay;
      DrawableTextView aliPay = ViewBindings.findChildViewById(rootView, id);
      if (aliPay == null) {
        break missingId;
      }

      id = R.id.auto_tip;
      TextView autoTip = ViewBindings.findChildViewById(rootView, id);
      if (autoTip == null) {
        break missingId;
      }

      id = R.id.bottom_and;
      TextView bottomAnd = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnd == null) {
        break missingId;
      }

      id = R.id.do_open;
      TextView doOpen = ViewBindings.findChildViewById(rootView, id);
      if (doOpen == null) {
        break missingId;
      }

      id = R.id.go_svip;
      TextView goSvip = ViewBindings.findChildViewById(rootView, id);
      if (goSvip == null) {
        break missingId;
      }

      id = R.id.items;
      // The declared variable type decides the generic cast. A view under items that is not an
      // ExpandableHeightListView raises ClassCastException here instead of returning null.
      ExpandableHeightListView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.panel_svip_note;
      LinearLayout panelSvipNote = ViewBindings.findChildViewById(rootView, id);
      if (panelSvipNote == null) {
        break missingId;
      }

      id = R.id.pay_help_hint_view;
      TextView payHelpHintView = ViewBindings.findChildViewById(rootView, id);
      if (payHelpHintView == null) {
        break missingId;
      }

      id = R.id.pay_tip;
      LinearLayout payTip = ViewBindings.findChildViewById(rootView, id);
      if (payTip == null) {
        break missingId;
      }

      id = R.id.pay_ways;
      LinearLayout payWays = ViewBindings.findChildViewById(rootView, id);
      if (payWays == null) {
        break missingId;
      }

      id = R.id.read_ed;
      TextView readEd = ViewBindings.findChildViewById(rootView, id);
      if (readEd == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Like every lookup here, this fails to null only when the id is absent under the root; a
      // wrong type fails on the cast instead.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switch_vip;
      TextView switchVip = ViewBindings.findChildViewById(rootView, id);
      if (switchVip == null) {
        break missingId;
      }

      id = R.id.tab_svip;
      TextView tabSvip = ViewBindings.findChildViewById(rootView, id);
      if (tabSvip == null) {
        break missingId;
      }

      id = R.id.tab_vip;
      TextView tabVip = ViewBindings.findChildViewById(rootView, id);
      if (tabVip == null) {
        break missingId;
      }

      id = R.id.vip_right_title_tip;
      TextView vipRightTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (vipRightTitleTip == null) {
        break missingId;
      }

      id = R.id.vip_tabs;
      LinearLayout vipTabs = ViewBindings.findChildViewById(rootView, id);
      if (vipTabs == null) {
        break missingId;
      }

      id = R.id.vip_tip;
      TextView vipTip = ViewBindings.findChildViewById(rootView, id);
      if (vipTip == null) {
        break missingId;
      }

      id = R.id.vip_up_info;
      TextView vipUpInfo = ViewBindings.findChildViewById(rootView, id);
      if (vipUpInfo == null) {
        break missingId;
      }

      id = R.id.wx_pay;
      DrawableTextView wxPay = ViewBindings.findChildViewById(rootView, id);
      if (wxPay == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null. The cast to LinearLayout is the
      // last check and fails if the tree's root is some other view type.
      return new LayoutChangXiangVipCahrgeBinding((LinearLayout) rootView, aliPay, autoTip,
          bottomAnd, doOpen, goSvip, items, panelSvipNote, payHelpHintView, payTip, payWays, readEd,
          scrollView, switchVip, tabSvip, tabVip, vipRightTitleTip, vipTabs, vipTip, vipUpInfo,
          wxPay);
    }
    // Example: if every view up to pay_tip is found but pay_ways is missing, id is R.id.pay_ways.
    // The message then ends with its full resource name in package:id/pay_ways form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
