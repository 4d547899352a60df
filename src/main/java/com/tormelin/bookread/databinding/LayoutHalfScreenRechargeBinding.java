/*
 * Maps the layout_half_screen_recharge view tree, rooted in a ConstraintLayout, to typed fields
 * for its seven required children. inflate creates the tree and passes it to bind, which finds
 * each child by id in declaration order, stops at the first one that is absent and reports it by
 * resource name. Otherwise it returns a binding whose fields are final and stay fixed for its
 * lifetime.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutHalfScreenRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like panelCoinPack, holds the ViewStub as found during bind; once a stub inflates it removes
   * itself from the hierarchy, so this reference does not point at the inflated content.
   */
  @NonNull
  public final ViewStub balance;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View empty;

  @NonNull
  public final ViewStub panelCoinPack;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  private LayoutHalfScreenRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub balance, @NonNull View bg, @NonNull ImageView close, @NonNull View empty,
      @NonNull ViewStub panelCoinPack, @NonNull TextView tip, @NonNull TextView title) {
    this.rootView = rootView;
    this.balance = balance;
    this.bg = bg;
    this.close = close;
    this.empty = empty;
    this.panelCoinPack = panelCoinPack;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHalfScreenRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHalfScreenRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here because inflation never attaches; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_half_screen_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHalfScreenRechargeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces seven separate throw sites: any null result breaks out with id
    // set to the failed lookup. For example, a tree without panel_coin_pack passes balance, bg,
    // close and empty, then exits at the fifth step.
    missingId: {
      id = R.id.balance;
      ViewStub balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.panel_coin_pack;
      ViewStub panelCoinPack = ViewBindings.findChildViewById(rootView, id);
      if (panelCoinPack == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the root must be a ConstraintLayout or the cast
      // throws.
      return new LayoutHalfScreenRechargeBinding((ConstraintLayout) rootView, balance, bg, close,
          empty, panelCoinPack, tip, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
