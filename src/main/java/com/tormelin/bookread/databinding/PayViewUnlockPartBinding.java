/*
 * Binds the views of the pay_view_unlock_part layout to typed final fields: a grid, the check
 * hints, a divider, an included multi-chapter panel, three stubs and an unlock text, all under a
 * LinearLayout root. Both inflate methods end in bind, and a view that is already inflated can be
 * passed to bind directly. bind looks each id up in a fixed order and builds the instance only
 * when every lookup succeeds. Otherwise it throws an error that names the first id it could not
 * find.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.frame.inflate.AsyncViewStub;

/**
 * Instances cannot change: every field is set once in the private constructor, so inflate and bind
 * are the only ways to get one.
 */
public final class PayViewUnlockPartBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, exposed only through getRoot; every field below was found under
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView batchGrid;

  @NonNull
  public final TextView checkHint;

  @NonNull
  public final ImageView imgCheckHint;

  @NonNull
  public final View mulityDivider;

  @NonNull
  public final LinearLayout panelCheckHint;

  /**
   * Holds the binding of the included layout rather than the raw view found under
   * panel_mulity_check_hint, so the include's children are reached through this object.
   */
  @NonNull
  public final LayoutChapterPayMultiChapterAutoBinding panelMulityCheckHint;

  @NonNull
  public final AsyncViewStub panelVip;

  /**
   * Holds the stub itself, not the view it later inflates; a ViewStub replaces itself in its
   * parent when inflated, so after that this field points at a view outside the tree.
   */
  @NonNull
  public final ViewStub panelWatchAdsNew;

  @NonNull
  public final ViewStub panelWatchAdsUnEnableStub;

  @NonNull
  public final TextView unlock;

  private PayViewUnlockPartBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView batchGrid,
      @NonNull TextView checkHint, @NonNull ImageView imgCheckHint, @NonNull View mulityDivider,
      @NonNull LinearLayout panelCheckHint,
      @NonNull LayoutChapterPayMultiChapterAutoBinding panelMulityCheckHint,
      @NonNull AsyncViewStub panelVip, @NonNull ViewStub panelWatchAdsNew,
      @NonNull ViewStub panelWatchAdsUnEnableStub, @NonNull TextView unlock) {
    this.rootView = rootView;
    this.batchGrid = batchGrid;
    this.checkHint = checkHint;
    this.imgCheckHint = imgCheckHint;
    this.mulityDivider = mulityDivider;
    this.panelCheckHint = panelCheckHint;
    this.panelMulityCheckHint = panelMulityCheckHint;
    this.panelVip = panelVip;
    this.panelWatchAdsNew = panelWatchAdsNew;
    this.panelWatchAdsUnEnableStub = panelWatchAdsUnEnableStub;
    this.unlock = unlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayViewUnlockPartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params, and the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayViewUnlockPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout params and the
    // returned view is the layout root rather than the parent; attaching is done by hand below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pay_view_unlock_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayViewUnlockPartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets any failed lookup jump past the constructor to the shared throw,
    // with id still holding the id that was not found; if only check_hint is absent, batch_grid
    // has already been found and id ends as R.id.check_hint.
    missingId: {
      id = R.id.batch_grid;
      RecyclerView batchGrid = ViewBindings.findChildViewById(rootView, id);
      if (batchGrid == null) {
        break missingId;
      }

      id = R.id.check_hint;
      TextView checkHint = ViewBindings.findChildViewById(rootView, id);
      if (checkHint == null) {
        break missingId;
      }

      id = R.id.img_check_hint;
      ImageView imgCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckHint == null) {
        break missingId;
      }

      id = R.id.mulity_divider;
      View mulityDivider = ViewBindings.findChildViewById(rootView, id);
      if (mulityDivider == null) {
        break missingId;
      }

      id = R.id.panel_check_hint;
      LinearLayout panelCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (panelCheckHint == null) {
        break missingId;
      }

      id = R.id.panel_mulity_check_hint;
      // Found as a plain View because only the binding built from it is kept.
      View panelMulityCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (panelMulityCheckHint == null) {
        break missingId;
      }
      LayoutChapterPayMultiChapterAutoBinding binding_panelMulityCheckHint = LayoutChapterPayMultiChapterAutoBinding.bind(panelMulityCheckHint);

      id = R.id.panel_vip;
      AsyncViewStub panelVip = ViewBindings.findChildViewById(rootView, id);
      if (panelVip == null) {
        break missingId;
      }

      id = R.id.panel_watch_ads_new;
      ViewStub panelWatchAdsNew = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAdsNew == null) {
        break missingId;
      }

      id = R.id.panel_watch_ads_un_enable_stub;
      ViewStub panelWatchAdsUnEnableStub = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAdsUnEnableStub == null) {
        break missingId;
      }

      id = R.id.unlock;
      TextView unlock = ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a layout whose root is not a LinearLayout
      // fails here with ClassCastException, not with the missing-view message.
      return new PayViewUnlockPartBinding((LinearLayout) rootView, batchGrid, checkHint,
          imgCheckHint, mulityDivider, panelCheckHint, binding_panelMulityCheckHint, panelVip,
          panelWatchAdsNew, panelWatchAdsUnEnableStub, unlock);
    }
    // getResourceName returns the full package:type/entry name, so when only the last lookup fails
    // the message ends in id/unlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
