/*
 * Wraps the book_category layout so callers get typed references to its seven required child
 * views. inflate builds the view tree and hands its root to bind, which looks up each child by id
 * and either returns a binding holding them all or throws, naming the first one missing. The
 * binding only holds references and never changes the views. getRoot returns the same LinearLayout
 * that bind received, so callers inflate first, use getRoot as the screen or item content, and
 * fill the children through the public fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class BookCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final RoundedImageView bookImg;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RecyclerView chapterList;

  /**
   * Typed as SmartRefreshLayout from the third-party refresh library, so the view at
   * R.id.refresh_group must be that class or a subclass, or bind fails with ClassCastException
   * when it assigns the lookup result.
   */
  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final TextView type;

  private BookCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull RoundedImageView bookImg, @NonNull TextView bookName,
      @NonNull RecyclerView chapterList, @NonNull SmartRefreshLayout refreshGroup,
      @NonNull ImageView sort, @NonNull TextView type) {
    this.rootView = rootView;
    this.author = author;
    this.bookImg = bookImg;
    this.bookName = bookName;
    this.chapterList = chapterList;
    this.refreshGroup = refreshGroup;
    this.sort = sort;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes from the XML are not turned into
    // layout params until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the manual addView below does the attaching; a null parent with attachToParent
    // true throws NullPointerException there.
    View root = inflater.inflate(R.layout.book_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_img;
      RoundedImageView bookImg = ViewBindings.findChildViewById(rootView, id);
      if (bookImg == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.chapter_list;
      RecyclerView chapterList = ViewBindings.findChildViewById(rootView, id);
      if (chapterList == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BookCategoryBinding((LinearLayout) rootView, author, bookImg, bookName,
          chapterList, refreshGroup, sort, type);
    }
    // getResourceName turns the numeric id into its package:type/entry name; with both sort and
    // type missing, the message names only sort, since the checks stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
