/*
 * Binds the layout_exit_read_book layout's six required children to final fields: two image views,
 * two text views, a ConnerMarkView and a RecyclerView. inflate builds the tree and passes its root
 * to bind. bind checks the ids in field order and either returns a new instance or throws, naming
 * the first id it could not find.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.reader.view.ConnerMarkView;

public final class LayoutExitReadBookBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView bookTip;

  @NonNull
  public final ImageView hot;

  @NonNull
  public final ConnerMarkView markView;

  /**
   * Only the view reference is held here; the caller must give it an adapter and layout manager
   * before it shows any items.
   */
  @NonNull
  public final RecyclerView tags;

  private LayoutExitReadBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookCover, @NonNull TextView bookName, @NonNull TextView bookTip,
      @NonNull ImageView hot, @NonNull ConnerMarkView markView, @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.bookTip = bookTip;
    this.hot = hot;
    this.markView = markView;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExitReadBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExitReadBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here; the addView below attaches the
    // root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_exit_read_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExitReadBookBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id kept for the error message.
    int id;
    // id records each child before its lookup, so a break leaves it on the first absent one; with
    // mark_view missing, book_cover through hot were found and id equals R.id.mark_view.
    missingId: {
      id = R.id.book_cover;
      // Searches the root's descendants and yields null when no view has this id.
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.book_tip;
      TextView bookTip = ViewBindings.findChildViewById(rootView, id);
      if (bookTip == null) {
        break missingId;
      }

      id = R.id.hot;
      ImageView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.mark_view;
      ConnerMarkView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the cast fails if the root is not a
      // ConstraintLayout.
      return new LayoutExitReadBookBinding((ConstraintLayout) rootView, bookCover, bookName,
          bookTip, hot, markView, tags);
    }
    // Turns the id into its package:type/entry name, so a missing tags view gives a message ending
    // in id/tags.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
