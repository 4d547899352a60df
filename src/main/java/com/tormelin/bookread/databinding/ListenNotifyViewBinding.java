/*
 * Binds listen_notify_view, a RelativeLayout holding two image buttons, a cover image, a button
 * row and two text views. inflate creates the tree and passes the root to bind, which resolves all
 * six children in a fixed order and throws on the first one that is absent. The binding keeps only
 * references: the views are still owned by the root and by whatever container it is added to.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ListenNotifyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnStop;

  @NonNull
  public final ImageView ivBookCover;

  @NonNull
  public final LinearLayout llListenButton;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvChapterName;

  /**
   * Takes views that bind has already checked; keeping the constructor private means no binding
   * can exist with a null field.
   */
  private ListenNotifyViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnPlay,
      @NonNull ImageButton btnStop, @NonNull ImageView ivBookCover,
      @NonNull LinearLayout llListenButton, @NonNull TextView tvBookName,
      @NonNull TextView tvChapterName) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
    this.ivBookCover = ivBookCover;
    this.llListenButton = llListenButton;
    this.tvBookName = tvBookName;
    this.tvChapterName = tvChapterName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Typed as RelativeLayout, narrowing ViewBinding's View return type, so callers can use
    // layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static ListenNotifyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenNotifyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listen_notify_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListenNotifyViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Lookups run btn_play, btn_stop, iv_book_cover, ll_listen_button, tv_book_name,
    // tv_chapter_name; with both btn_stop and tv_book_name missing, the break at btn_stop leaves
    // id on it, so btn_stop is the name reported and the later lookups never run.
    missingId: {
      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      ImageButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      ImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.ll_listen_button;
      LinearLayout llListenButton = ViewBindings.findChildViewById(rootView, id);
      if (llListenButton == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_chapter_name;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, because several parameters
      // share a type (two ImageButtons, two TextViews) and a swap would still compile.
      return new ListenNotifyViewBinding((RelativeLayout) rootView, btnPlay, btnStop, ivBookCover,
          llListenButton, tvBookName, tvChapterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
