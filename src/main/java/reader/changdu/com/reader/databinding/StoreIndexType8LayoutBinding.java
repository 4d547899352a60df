/*
 * Binds a store index block whose root is a LinearLayout. inflate builds the view tree from the
 * store_index_type_8_layout resource and passes it to bind. bind looks up each required child by
 * id and packs the results into one immutable holder. Four of the children are included
 * sub-layouts, so bind wraps each in its own IndexBookType2LayoutBinding instead of storing the
 * raw view. Both entry points end in bind, and a missing id fails at once rather than leaving a
 * null field.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

/**
 * Every field is final and set only by the private constructor, which bind calls after all lookups
 * succeed, so no field can hold null.
 */
public final class StoreIndexType8LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four book fields are nested bindings over included item layouts, not views; their views
   * are reached through each binding's own fields or getRoot().
   */
  @NonNull
  public final IndexBookType2LayoutBinding book1;

  @NonNull
  public final IndexBookType2LayoutBinding book2;

  @NonNull
  public final IndexBookType2LayoutBinding book3;

  @NonNull
  public final IndexBookType2LayoutBinding book4;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final FrameLayout coverCv;

  @NonNull
  public final TextView introduce;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView readNum;

  @NonNull
  public final ConstraintLayout singleBook;

  @NonNull
  public final ConstraintLayout smallBookGroup;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, once every required view has been found.
   */
  private StoreIndexType8LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IndexBookType2LayoutBinding book1, @NonNull IndexBookType2LayoutBinding book2,
      @NonNull IndexBookType2LayoutBinding book3, @NonNull IndexBookType2LayoutBinding book4,
      @NonNull TextView bookName, @NonNull RoundedImageView cover, @NonNull FrameLayout coverCv,
      @NonNull TextView introduce, @NonNull TextView more, @NonNull TextView readNum,
      @NonNull ConstraintLayout singleBook, @NonNull ConstraintLayout smallBookGroup,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.book1 = book1;
    this.book2 = book2;
    this.book3 = book3;
    this.book4 = book4;
    this.bookName = bookName;
    this.cover = cover;
    this.coverCv = coverCv;
    this.introduce = introduce;
    this.more = more;
    this.readNum = readNum;
    this.singleBook = singleBook;
    this.smallBookGroup = smallBookGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexType8LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for, so the root's
    // layout_ attributes from XML are dropped and the caller must attach the root with its own
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexType8LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the returned root is the layout's own view;
    // parent only supplies layout params, and the explicit addView then attaches it. When
    // attachToParent is true, parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.store_index_type_8_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexType8LayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order: if book_1 and book_2 are found but book_3 is not, id is left
      // at R.id.book_3 when the block is left, and the message names book_3 even if later views
      // are missing too.
      id = R.id.book_1;
      View book1;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing with this id exists.
      book1 = ViewBindings.findChildViewById(rootView, id);
      if (book1 == null) {
        break missingId;
      }
      // Each include is bound as soon as it is found, before the next id is checked, so any
      // exception from the nested bind comes ahead of this method's own missing-view error.
      IndexBookType2LayoutBinding book1Binding = IndexBookType2LayoutBinding.bind(book1);

      id = R.id.book_2;
      View book2;
      book2 = ViewBindings.findChildViewById(rootView, id);
      if (book2 == null) {
        break missingId;
      }
      IndexBookType2LayoutBinding book2Binding = IndexBookType2LayoutBinding.bind(book2);

      id = R.id.book_3;
      View book3;
      book3 = ViewBindings.findChildViewById(rootView, id);
      if (book3 == null) {
        break missingId;
      }
      IndexBookType2LayoutBinding book3Binding = IndexBookType2LayoutBinding.bind(book3);

      id = R.id.book_4;
      View book4;
      book4 = ViewBindings.findChildViewById(rootView, id);
      if (book4 == null) {
        break missingId;
      }
      IndexBookType2LayoutBinding book4Binding = IndexBookType2LayoutBinding.bind(book4);

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_cv;
      FrameLayout coverCv = ViewBindings.findChildViewById(rootView, id);
      if (coverCv == null) {
        break missingId;
      }

      id = R.id.introduce;
      TextView introduce = ViewBindings.findChildViewById(rootView, id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.read_num;
      TextView readNum = ViewBindings.findChildViewById(rootView, id);
      if (readNum == null) {
        break missingId;
      }

      id = R.id.single_book;
      ConstraintLayout singleBook = ViewBindings.findChildViewById(rootView, id);
      if (singleBook == null) {
        break missingId;
      }

      id = R.id.small_book_group;
      ConstraintLayout smallBookGroup = ViewBindings.findChildViewById(rootView, id);
      if (smallBookGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a tree with another root type makes
      // this line throw ClassCastException.
      return new StoreIndexType8LayoutBinding((LinearLayout) rootView, book1Binding, book2Binding,
          book3Binding, book4Binding, bookName, cover, coverCv, introduce, more, readNum,
          singleBook, smallBookGroup, title);
    }
    // getResourceName gives the full package:id/entry name, so the message ends in, for example,
    // id/book_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
