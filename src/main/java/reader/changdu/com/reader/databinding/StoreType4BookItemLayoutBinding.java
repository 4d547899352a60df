/*
 * Binds a book item whose root is a ConstraintLayout holding author, book name, cover and
 * introduction views. inflate builds it from the store_type_4_book_item_layout resource and then
 * calls bind. bind looks up the five required children by id, in order, and either returns them
 * all together or throws a NullPointerException naming the first one that is absent.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class StoreType4BookItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final FrameLayout coverCv;

  @NonNull
  public final TextView introduce;

  /**
   * Reached only from bind, so each field is non-null once an instance exists.
   */
  private StoreType4BookItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView author, @NonNull TextView bookName, @NonNull RoundedImageView cover,
      @NonNull FrameLayout coverCv, @NonNull TextView introduce) {
    this.rootView = rootView;
    this.author = author;
    this.bookName = bookName;
    this.cover = cover;
    this.coverCv = coverCv;
    this.introduce = introduce;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreType4BookItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreType4BookItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always sees the layout's own root; when attachToParent
    // is true the root is added with addView, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.store_type_4_book_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreType4BookItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // For example, when cover_cv is the only missing child, author, book_name and cover are
      // found, id is R.id.cover_cv at the break, and introduce is never looked up.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cover;
      // A view under this id that is not a RoundedImageView throws ClassCastException here instead
      // of reaching the missing-view message.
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

      // This cast holds only while the layout's root is a ConstraintLayout.
      return new StoreType4BookItemLayoutBinding((ConstraintLayout) rootView, author, bookName,
          cover, coverCv, introduce);
    }
    // Converts the id left by the break into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
