/*
 * Binds layout_book_store_h1_item, a LinearLayout holding a StoreBookCoverView, a ViewPager2, a
 * plain background View, two TextViews and a RecyclerView, each kept in a final field. Callers get
 * an instance from either inflate overload or from bind on a tree they already inflated, and every
 * path ends in bind. bind resolves the six children in a fixed order and throws if any is absent,
 * so no public field of a returned binding is null.
 */
package reader.changdu.com.reader.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class LayoutBookStoreH1ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final ViewPager2 bookList;

  @NonNull
  public final View bottomBgView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView tags;

  private LayoutBookStoreH1ItemBinding(@NonNull LinearLayout rootView,
      @NonNull StoreBookCoverView bookCover, @NonNull ViewPager2 bookList,
      @NonNull View bottomBgView, @NonNull TextView desc, @NonNull TextView name,
      @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookList = bookList;
    this.bottomBgView = bottomBgView;
    this.desc = desc;
    this.name = name;
    this.tags = tags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookStoreH1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookStoreH1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root instead of the parent, so bind
    // gets the right view; the manual addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_book_store_h1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookStoreH1ItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.book_cover;
      // The generic lookup is cast to StoreBookCoverView at this assignment, so an element of
      // another class under book_cover throws ClassCastException here instead of reaching the
      // missing-id error.
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_list;
      ViewPager2 bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.bottom_bg_view;
      View bottomBgView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBgView == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      return new LayoutBookStoreH1ItemBinding((LinearLayout) rootView, bookCover, bookList,
          bottomBgView, desc, name, tags);
    }
    // If book_cover and book_list are found but bottom_bg_view is not, id equals
    // R.id.bottom_bg_view here and the message ends with its resource name; desc, name and tags
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
