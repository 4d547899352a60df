/*
 * Wraps an inflated bookshelf item row and holds its six looked-up child views plus the root.
 * Either inflate overload builds the view tree and passes it to bind. bind can also be called on a
 * row that already exists. bind resolves the children in a fixed order and stops at the first one
 * it cannot find, so a binding is only built when every lookup succeeds. mainGroup and getRoot
 * hold the same ConstraintLayout.
 */
package reader.changdu.com.reader.databinding;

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

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class BookShelfItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final StoreBookCoverView cover;

  @NonNull
  public final TextView delBtn;

  @NonNull
  public final ImageView leftCorner;

  /**
   * bind does not look this up by id. It stores the root view itself here, so this field and
   * getRoot refer to one object.
   */
  @NonNull
  public final ConstraintLayout mainGroup;

  @NonNull
  public final TextView readNum;

  @NonNull
  public final TextView updateCount;

  private BookShelfItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookName, @NonNull StoreBookCoverView cover, @NonNull TextView delBtn,
      @NonNull ImageView leftCorner, @NonNull ConstraintLayout mainGroup,
      @NonNull TextView readNum, @NonNull TextView updateCount) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.cover = cover;
    this.delBtn = delBtn;
    this.leftCorner = leftCorner;
    this.mainGroup = mainGroup;
    this.readNum = readNum;
    this.updateCount = updateCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookShelfItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookShelfItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for that container type.
    // attachToRoot stays false so inflate returns the row root rather than the parent. When
    // attachToParent is set, the attach happens by hand just below.
    View root = inflater.inflate(R.layout.book_shelf_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookShelfItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to search into id first, so a break leaves id naming the
    // view that was not found. For example, if book_name and cover resolve but del_btn does not,
    // the message names del_btn and the later lookups never run.
    missingId: {
      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cover;
      StoreBookCoverView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.del_btn;
      TextView delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.left_corner;
      ImageView leftCorner = ViewBindings.findChildViewById(rootView, id);
      if (leftCorner == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the row's root is not a ConstraintLayout.
      ConstraintLayout mainGroup = (ConstraintLayout) rootView;

      id = R.id.read_num;
      TextView readNum = ViewBindings.findChildViewById(rootView, id);
      if (readNum == null) {
        break missingId;
      }

      id = R.id.update_count;
      TextView updateCount = ViewBindings.findChildViewById(rootView, id);
      if (updateCount == null) {
        break missingId;
      }

      return new BookShelfItemLayoutBinding((ConstraintLayout) rootView, bookName, cover, delBtn,
          leftCorner, mainGroup, readNum, updateCount);
    }
    // getResourceName turns the numeric id held at the break into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
