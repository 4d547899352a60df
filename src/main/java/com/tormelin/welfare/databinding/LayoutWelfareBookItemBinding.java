/*
 * Binds one book item layout: inflate builds the view tree from R.layout.layout_welfare_book_item,
 * and bind finds its six required child views by ID and keeps them in final public fields beside
 * the ConstraintLayout root. Callers use inflate when they need a new view and bind when they
 * already hold a root, such as a recycled item view. Both paths end in bind, so the same lookups
 * and the same failure rule apply either way.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.unit.widgets.DisableTouchRecyclerView;
import com.tormelin.welfare.R;
import com.tormelin.welfare.widget.WelfareStoreBookCoverView;

public final class LayoutWelfareBookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WelfareStoreBookCoverView bookCover;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final DisableTouchRecyclerView bookTag;

  @NonNull
  public final ImageView readNumIcon;

  @NonNull
  public final TextView readNumTv;

  @NonNull
  public final View shadow;

  private LayoutWelfareBookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull WelfareStoreBookCoverView bookCover, @NonNull TextView bookName,
      @NonNull DisableTouchRecyclerView bookTag, @NonNull ImageView readNumIcon,
      @NonNull TextView readNumTv, @NonNull View shadow) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.bookTag = bookTag;
    this.readNumIcon = readNumIcon;
    this.readNumTv = readNumTv;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelfareBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelfareBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot still lets a non-null parent supply the layout params, while
    // the add is done separately below; when attachToParent is true the parent must not be null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_welfare_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelfareBookItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id set to the first absent
    // view; for example, if book_name is missing, the book_tag and later lookups never run and the
    // message names R.id.book_name.
    missingId: {
      id = R.id.book_cover;
      WelfareStoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.book_tag;
      DisableTouchRecyclerView bookTag = ViewBindings.findChildViewById(rootView, id);
      if (bookTag == null) {
        break missingId;
      }

      id = R.id.read_num_icon;
      ImageView readNumIcon = ViewBindings.findChildViewById(rootView, id);
      if (readNumIcon == null) {
        break missingId;
      }

      id = R.id.read_num_tv;
      TextView readNumTv = ViewBindings.findChildViewById(rootView, id);
      if (readNumTv == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException instead
      // of the missing-view message.
      return new LayoutWelfareBookItemBinding((ConstraintLayout) rootView, bookCover, bookName,
          bookTag, readNumIcon, readNumTv, shadow);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
