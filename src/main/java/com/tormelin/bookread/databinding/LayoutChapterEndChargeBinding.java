/*
 * Binds the chapter-end charge layout: a FrameLayout root with title, a content LinearLayout, a
 * payChannels RecyclerView and three stub views (card, coin, svip). bind resolves all six by id in
 * declaration order. It either returns a binding holding them or throws NullPointerException for
 * the first missing one. The inflate overloads only create the tree and delegate to bind.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.frame.inflate.AsyncViewStub;

public final class LayoutChapterEndChargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncViewStub card;

  /**
   * A plain ViewStub: once inflated it is replaced in the hierarchy, so this field keeps pointing
   * at the removed stub. The inflated view must be taken from the result of its inflate().
   */
  @NonNull
  public final ViewStub coin;

  @NonNull
  public final LinearLayout content;

  /**
   * Only the RecyclerView itself is bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView payChannels;

  @NonNull
  public final AsyncViewStub svip;

  @NonNull
  public final TextView title;

  private LayoutChapterEndChargeBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncViewStub card, @NonNull ViewStub coin, @NonNull LinearLayout content,
      @NonNull RecyclerView payChannels, @NonNull AsyncViewStub svip, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.coin = coin;
    this.content = content;
    this.payChannels = payChannels;
    this.svip = svip;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterEndChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterEndChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. attachToParent is applied just below by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_chapter_end_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterEndChargeBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, so a missing one can be reported.
    int id;
    // Lookup order is card, coin, content, pay_channels, svip, title. id is overwritten before
    // each lookup, so on a break it still holds the one that failed.
    missingId: {
      id = R.id.card;
      AsyncViewStub card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.coin;
      ViewStub coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.pay_channels;
      RecyclerView payChannels = ViewBindings.findChildViewById(rootView, id);
      if (payChannels == null) {
        break missingId;
      }

      id = R.id.svip;
      AsyncViewStub svip = ViewBindings.findChildViewById(rootView, id);
      if (svip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a FrameLayout; anything else throws
      // ClassCastException.
      return new LayoutChapterEndChargeBinding((FrameLayout) rootView, card, coin, content,
          payChannels, svip, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
