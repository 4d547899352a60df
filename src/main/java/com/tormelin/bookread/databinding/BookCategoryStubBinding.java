/*
 * Wraps the book_category_stub layout, a FrameLayout whose only required child is a ViewStub:
 * inflate builds the tree and passes it to bind, which finds the stub by id and either returns the
 * binding or throws, naming the missing id.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class BookCategoryStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the stub as found at bind time; once the stub's own inflate replaces it inside the
   * FrameLayout, this reference stays on the detached stub, so the inflated content has to be
   * reached through that call's return value.
   */
  @NonNull
  public final ViewStub categoryStub;

  private BookCategoryStubBinding(@NonNull FrameLayout rootView, @NonNull ViewStub categoryStub) {
    this.rootView = rootView;
    this.categoryStub = categoryStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCategoryStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCategoryStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the FrameLayout itself rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.book_category_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCategoryStubBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.category_stub;
      ViewStub categoryStub = ViewBindings.findChildViewById(rootView, id);
      if (categoryStub == null) {
        break missingId;
      }

      return new BookCategoryStubBinding((FrameLayout) rootView, categoryStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
