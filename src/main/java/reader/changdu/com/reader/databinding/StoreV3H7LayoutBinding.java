/*
 * Binds a ConstraintLayout tree holding four text views and a ViewPager2, exposing each as a final
 * field. inflate builds the tree and passes its root to bind. bind checks the five ids in a fixed
 * order and constructs the instance only when all are found, so a caller gets either a fully
 * populated binding or an exception. No field changes after construction.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import reader.changdu.com.reader.R;

public final class StoreV3H7LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookIntroduce;

  @NonNull
  public final ViewPager2 bookList;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView chapterName;

  @NonNull
  public final TextView readTv;

  private StoreV3H7LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookIntroduce, @NonNull ViewPager2 bookList, @NonNull TextView bookName,
      @NonNull TextView chapterName, @NonNull TextView readTv) {
    this.rootView = rootView;
    this.bookIntroduce = bookIntroduce;
    this.bookList = bookList;
    this.bookName = bookName;
    this.chapterName = chapterName;
    this.readTv = readTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H7LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H7LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the new root while attachToRoot stays false; attaching
    // happens only through the addView below.
    View root = inflater.inflate(R.layout.store_v3_h7_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H7LayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its id.
    int id;
    // Lookup order decides which id is reported when several are missing. With both book_name and
    // read_tv absent, the message names book_name because its check runs first and the break skips
    // the rest.
    missingId: {
      id = R.id.book_introduce;
      TextView bookIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (bookIntroduce == null) {
        break missingId;
      }

      id = R.id.book_list;
      ViewPager2 bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.chapter_name;
      TextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.read_tv;
      TextView readTv = ViewBindings.findChildViewById(rootView, id);
      if (readTv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another view type throws ClassCastException
      // here after all five lookups passed.
      return new StoreV3H7LayoutBinding((ConstraintLayout) rootView, bookIntroduce, bookList,
          bookName, chapterName, readTv);
    }
    // The id still holds the value set just before the failed lookup, and getResourceName expands
    // it into the full resource name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
