/*
 * Inflates the chapter pay shop layout and binds six required children under a LinearLayout root:
 * four TextViews and two RecyclerViews. Both inflate overloads end in bind. bind resolves the ids
 * in declaration order and either returns the holder or throws, naming the first missing one.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayShopBinding implements ViewBinding {
  /**
   * A LinearLayout rather than a ConstraintLayout; getRoot returns this type, so callers receive
   * it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargeTip;

  @NonNull
  public final TextView chargeTip2;

  @NonNull
  public final RecyclerView footLinks;

  @NonNull
  public final TextView goToGp;

  @NonNull
  public final TextView options;

  @NonNull
  public final RecyclerView payChannels;

  private LayoutChapterPayShopBinding(@NonNull LinearLayout rootView, @NonNull TextView chargeTip,
      @NonNull TextView chargeTip2, @NonNull RecyclerView footLinks, @NonNull TextView goToGp,
      @NonNull TextView options, @NonNull RecyclerView payChannels) {
    this.rootView = rootView;
    this.chargeTip = chargeTip;
    this.chargeTip2 = chargeTip2;
    this.footLinks = footLinks;
    this.goToGp = goToGp;
    this.options = options;
    this.payChannels = payChannels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams type be used for the root. false keeps inflate
    // returning the root itself rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_chapter_pay_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayShopBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.charge_tip;
      TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip == null) {
        break missingId;
      }

      id = R.id.charge_tip_2;
      TextView chargeTip2 = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip2 == null) {
        break missingId;
      }

      id = R.id.foot_links;
      RecyclerView footLinks = ViewBindings.findChildViewById(rootView, id);
      if (footLinks == null) {
        break missingId;
      }

      // The resource id here is goToGp as written, while the others are snake_case. Renaming it in
      // the layout requires changing this lookup too.
      id = R.id.goToGp;
      TextView goToGp = ViewBindings.findChildViewById(rootView, id);
      if (goToGp == null) {
        break missingId;
      }

      id = R.id.options;
      TextView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.pay_channels;
      RecyclerView payChannels = ViewBindings.findChildViewById(rootView, id);
      if (payChannels == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new LayoutChapterPayShopBinding((LinearLayout) rootView, chargeTip, chargeTip2,
          footLinks, goToGp, options, payChannels);
    }
    // With pay_channels absent, for example, id still holds R.id.pay_channels and the message ends
    // in id/pay_channels.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
