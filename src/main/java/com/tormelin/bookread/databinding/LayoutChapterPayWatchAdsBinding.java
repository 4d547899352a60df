/*
 * Binds the layout_chapter_pay_watch_ads layout: inflate creates the view tree, and bind looks up
 * six child views by id and wraps them with the ConstraintLayout root. bind fails with a
 * NullPointerException that names the first id it cannot find, so the layout must contain every
 * one of them. The watchAdGift field is the root itself, not a separate child.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayWatchAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout panelProgress;

  @NonNull
  public final RecyclerView rcvProgress;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final ConstraintLayout watchAdGift;

  private LayoutChapterPayWatchAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull View mask, @NonNull TextView message,
      @NonNull LinearLayout panelProgress, @NonNull RecyclerView rcvProgress,
      @NonNull TextView textProgress, @NonNull ConstraintLayout watchAdGift) {
    this.rootView = rootView;
    this.icon = icon;
    this.mask = mask;
    this.message = message;
    this.panelProgress = panelProgress;
    this.rcvProgress = rcvProgress;
    this.textProgress = textProgress;
    this.watchAdGift = watchAdGift;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayWatchAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root is detached and the caller must add it to a
    // view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate is done unattached, and the view is added to the parent afterwards only when
    // asked, so bind always gets the layout's root.
    View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup stores its id before the search, so on a break id still holds the one that
      // failed, for the message below.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.panel_progress;
      LinearLayout panelProgress = ViewBindings.findChildViewById(rootView, id);
      if (panelProgress == null) {
        break missingId;
      }

      id = R.id.rcv_progress;
      RecyclerView rcvProgress = ViewBindings.findChildViewById(rootView, id);
      if (rcvProgress == null) {
        break missingId;
      }

      id = R.id.text_progress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // watchAdGift refers to the root view, so it and getRoot return the same ConstraintLayout.
      ConstraintLayout watchAdGift = (ConstraintLayout) rootView;

      return new LayoutChapterPayWatchAdsBinding((ConstraintLayout) rootView, icon, mask, message,
          panelProgress, rcvProgress, textProgress, watchAdGift);
    }
    // Example: if rcv_progress is absent, id is still R.id.rcv_progress here, and the message
    // carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
