/*
 * Binds the views of a subscription recharge panel so callers can reach them through typed fields
 * instead of repeated id lookups. Callers get an instance in one of two ways: one of the inflate
 * overloads inflates the layout and passes its root to bind, or they call bind on a root they
 * already have. bind finds every child by id and hands them all to the private constructor. A
 * missing child aborts binding with an exception naming that id, so a successfully returned
 * binding has every field filled.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.widgets.LinearColorTextView;

/**
 * Instances are immutable view holders: each field is assigned once in the constructor and never
 * reassigned, so a binding stays tied to the one view tree it was bound to.
 */
public final class LayoutRechargeDialogVipInstallBinding implements ViewBinding {
  /**
   * The inflated root view itself, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelRule;

  @NonNull
  public final TextView cancelRuleBullet;

  /**
   * A ConstraintLayout Group is not drawn itself; changing its visibility applies to each view it
   * references in the layout, so one call can show or hide a whole rule row.
   */
  @NonNull
  public final Group cancelRuleRow;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView panelContentLight;

  @NonNull
  public final LinearLayout panelPrice;

  @NonNull
  public final LinearLayout panelTotal;

  @NonNull
  public final ConstraintLayout panelVip;

  @NonNull
  public final TextView payNow;

  @NonNull
  public final LinearColorTextView periodPrice;

  @NonNull
  public final TextView renewRule;

  @NonNull
  public final TextView renewRuleBullet;

  @NonNull
  public final Group renewRuleRow;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ConstraintLayout rulePanel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalDesc;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView tvPayment;

  /**
   * Private, so bind is the only way to build an instance; adding a view means updating the field
   * list, this parameter list and the lookups in bind together, keeping the order aligned.
   */
  private LayoutRechargeDialogVipInstallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelRule, @NonNull TextView cancelRuleBullet,
      @NonNull Group cancelRuleRow, @NonNull ImageView leftIcon,
      @NonNull ImageView panelContentLight, @NonNull LinearLayout panelPrice,
      @NonNull LinearLayout panelTotal, @NonNull ConstraintLayout panelVip,
      @NonNull TextView payNow, @NonNull LinearColorTextView periodPrice,
      @NonNull TextView renewRule, @NonNull TextView renewRuleBullet, @NonNull Group renewRuleRow,
      @NonNull ImageView rightIcon, @NonNull ConstraintLayout rulePanel, @NonNull TextView title,
      @NonNull TextView totalDesc, @NonNull TextView totalPrice, @NonNull TextView tvPayment) {
    this.rootView = rootView;
    this.cancelRule = cancelRule;
    this.cancelRuleBullet = cancelRuleBullet;
    this.cancelRuleRow = cancelRuleRow;
    this.leftIcon = leftIcon;
    this.panelContentLight = panelContentLight;
    this.panelPrice = panelPrice;
    this.panelTotal = panelTotal;
    this.panelVip = panelVip;
    this.payNow = payNow;
    this.periodPrice = periodPrice;
    this.renewRule = renewRule;
    this.renewRuleBullet = renewRuleBullet;
    this.renewRuleRow = renewRuleRow;
    this.rightIcon = rightIcon;
    this.rulePanel = rulePanel;
    this.title = title;
    this.totalDesc = totalDesc;
    this.totalPrice = totalPrice;
    this.tvPayment = tvPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params generated
   * from a parent.
   */
  @NonNull
  public static LayoutRechargeDialogVipInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRechargeDialogVipInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the inflater build layout params for
    // the parent type without adding the view; attaching, if wanted, is done just below.
    View root = inflater.inflate(R.layout.layout_recharge_dialog_vip_install, parent, false);
    // When attachToParent is true the parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRechargeDialogVipInstallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping construction and falling
    // through to the error path with id still holding the lookup that failed.
    missingId: {
      // Lookups run in alphabetical order of id, and only the first missing one is reported: if
      // both pay_now and title were absent, binding stops at pay_now and title is never checked.
      id = R.id.cancel_rule;
      TextView cancelRule = ViewBindings.findChildViewById(rootView, id);
      if (cancelRule == null) {
        break missingId;
      }

      id = R.id.cancel_rule_bullet;
      TextView cancelRuleBullet = ViewBindings.findChildViewById(rootView, id);
      if (cancelRuleBullet == null) {
        break missingId;
      }

      id = R.id.cancel_rule_row;
      Group cancelRuleRow = ViewBindings.findChildViewById(rootView, id);
      if (cancelRuleRow == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.panel_content_light;
      ImageView panelContentLight = ViewBindings.findChildViewById(rootView, id);
      if (panelContentLight == null) {
        break missingId;
      }

      id = R.id.panel_price;
      LinearLayout panelPrice = ViewBindings.findChildViewById(rootView, id);
      if (panelPrice == null) {
        break missingId;
      }

      id = R.id.panel_total;
      LinearLayout panelTotal = ViewBindings.findChildViewById(rootView, id);
      if (panelTotal == null) {
        break missingId;
      }

      id = R.id.panel_vip;
      ConstraintLayout panelVip = ViewBindings.findChildViewById(rootView, id);
      if (panelVip == null) {
        break missingId;
      }

      id = R.id.pay_now;
      TextView payNow = ViewBindings.findChildViewById(rootView, id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.period_price;
      LinearColorTextView periodPrice = ViewBindings.findChildViewById(rootView, id);
      if (periodPrice == null) {
        break missingId;
      }

      id = R.id.renew_rule;
      TextView renewRule = ViewBindings.findChildViewById(rootView, id);
      if (renewRule == null) {
        break missingId;
      }

      id = R.id.renew_rule_bullet;
      TextView renewRuleBullet = ViewBindings.findChildViewById(rootView, id);
      if (renewRuleBullet == null) {
        break missingId;
      }

      id = R.id.renew_rule_row;
      Group renewRuleRow = ViewBindings.findChildViewById(rootView, id);
      if (renewRuleRow == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rule_panel;
      ConstraintLayout rulePanel = ViewBindings.findChildViewById(rootView, id);
      if (rulePanel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_desc;
      TextView totalDesc = ViewBindings.findChildViewById(rootView, id);
      if (totalDesc == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tv_payment;
      TextView tvPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvPayment == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; binding a root of another type
      // throws a ClassCastException here instead.
      return new LayoutRechargeDialogVipInstallBinding((ConstraintLayout) rootView, cancelRule,
          cancelRuleBullet, cancelRuleRow, leftIcon, panelContentLight, panelPrice, panelTotal,
          panelVip, payNow, periodPrice, renewRule, renewRuleBullet, renewRuleRow, rightIcon,
          rulePanel, title, totalDesc, totalPrice, tvPayment);
    }
    // Resolves the numeric id to its full resource name in package:type/entry form, so the message
    // names the view as it appears in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
