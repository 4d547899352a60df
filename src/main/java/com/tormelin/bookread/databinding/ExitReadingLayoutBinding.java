/*
 * Holds typed references to the views of the exit_reading_layout layout. Both inflate overloads
 * create the FrameLayout root and pass it to bind. bind looks up ten required children in a fixed
 * order and builds the holder only when all are found; otherwise it throws naming the first
 * missing id. Two of the children are ViewStubs, and the binding keeps the stubs themselves, not
 * the views they later inflate. Callers must look up those inflated views separately.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ExitReadingLayoutBinding implements ViewBinding {
  /**
   * FrameLayout returned by getRoot. It is not the field named root, which is a LinearLayout found
   * inside this view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView books;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView close2;

  /**
   * References the stub, not the layout it inflates. Once ViewStub.inflate runs, the stub is
   * removed from the hierarchy, and this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub panelContinueStub;

  /**
   * Same as panelContinueStub: after inflation, the inflated view must be taken from inflate's
   * return value or looked up by its own id.
   */
  @NonNull
  public final ViewStub panelPointsStub;

  @NonNull
  public final LinearLayout panelTitle1;

  /**
   * A descendant with the id root. getRoot does not return it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  /**
   * Private, so bind is the only way to create a binding, and it does so only after all ten
   * lookups succeed.
   */
  private ExitReadingLayoutBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView books,
      @NonNull ImageView close, @NonNull ImageView close2, @NonNull ViewStub panelContinueStub,
      @NonNull ViewStub panelPointsStub, @NonNull LinearLayout panelTitle1,
      @NonNull LinearLayout root, @NonNull TextView title1, @NonNull TextView title2,
      @NonNull TextView title3) {
    this.rootView = rootView;
    this.books = books;
    this.close = close;
    this.close2 = close2;
    this.panelContinueStub = panelContinueStub;
    this.panelPointsStub = panelPointsStub;
    this.panelTitle1 = panelTitle1;
    this.root = root;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitReadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitReadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. The view is added by hand below when
    // asked.
    View root = inflater.inflate(R.layout.exit_reading_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true makes this throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitReadingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: a null lookup breaks out with id left on the missing view, which the code
    // after the block reports. Lookups run from books to title3, so if close2 and title1 are both
    // missing, close2 is named.
    missingId: {
      id = R.id.books;
      RecyclerView books = ViewBindings.findChildViewById(rootView, id);
      if (books == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close2;
      ImageView close2 = ViewBindings.findChildViewById(rootView, id);
      if (close2 == null) {
        break missingId;
      }

      id = R.id.panel_continue_stub;
      // Both stubs must still be in the tree when bind runs. If a stub has already been inflated,
      // its id is gone and bind throws.
      ViewStub panelContinueStub = ViewBindings.findChildViewById(rootView, id);
      if (panelContinueStub == null) {
        break missingId;
      }

      id = R.id.panel_points_stub;
      ViewStub panelPointsStub = ViewBindings.findChildViewById(rootView, id);
      if (panelPointsStub == null) {
        break missingId;
      }

      id = R.id.panel_title1;
      LinearLayout panelTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (panelTitle1 == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      // Throws ClassCastException unless the given root is a FrameLayout.
      return new ExitReadingLayoutBinding((FrameLayout) rootView, books, close, close2,
          panelContinueStub, panelPointsStub, panelTitle1, root, title1, title2, title3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
