/*
 * Binds the views of the layout_paragraph_chapter_end_book layout to typed final fields, so
 * callers can reach them without repeated lookups. Either inflate overload creates the view tree
 * and passes it to bind. bind finds the nine required children by id in a fixed order and calls
 * the private constructor only after all of them are found. A missing child ends in an exception
 * rather than a half-filled object, and an instance holds no other state.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;
import com.tormelin.reader.view.ConnerMarkView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class LayoutParagraphChapterEndBookBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the root to FrameLayout, so the
   * layout's top element must be one or bind throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final TextView bookDesc;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final ConnerMarkView markView;

  @NonNull
  public final TextView read;

  /**
   * Only the RecyclerView itself is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final TextView title;

  private LayoutParagraphChapterEndBookBinding(@NonNull FrameLayout rootView,
      @NonNull SpaceView bgView, @NonNull TextView bookDesc, @NonNull TextView bookName,
      @NonNull Space bottomSpace, @NonNull RoundedImageView cover, @NonNull ConnerMarkView markView,
      @NonNull TextView read, @NonNull RecyclerView tagList, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bookDesc = bookDesc;
    this.bookName = bookName;
    this.bottomSpace = bottomSpace;
    this.cover = cover;
    this.markView = markView;
    this.read = read;
    this.tagList = tagList;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParagraphChapterEndBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParagraphChapterEndBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so parent only
    // supplies layout params here and the attach happens through addView. With attachToParent
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_paragraph_chapter_end_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParagraphChapterEndBookBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this labeled block leaves id at the
    // first view that was not found, and no later lookups run.
    missingId: {
      id = R.id.bg_view;
      SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book_desc;
      TextView bookDesc = ViewBindings.findChildViewById(rootView, id);
      if (bookDesc == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.mark_view;
      ConnerMarkView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.read;
      TextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeed, so every field of the new instance is
      // non-null.
      return new LayoutParagraphChapterEndBookBinding((FrameLayout) rootView, bgView, bookDesc,
          bookName, bottomSpace, cover, markView, read, tagList, title);
    }
    // getResourceName turns the int into a name of the form package:id/entry. For example, if
    // bg_view and book_desc are found but book_name is not, the message ends with id/book_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
