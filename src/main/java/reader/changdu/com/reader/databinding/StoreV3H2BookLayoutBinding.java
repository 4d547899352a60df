/*
 * Holds the views of one store_v3_h2_book_layout item: author and name text, a StoreBookCoverView
 * cover and a RecyclerView of tags under a ConstraintLayout root. Inflate loads the layout and
 * defers to bind, which resolves the four children and stores them in final public fields that
 * stay fixed for the binding's lifetime.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3H2BookLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView tags;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * present.
   */
  private StoreV3H2BookLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull StoreBookCoverView bookCover, @NonNull TextView name,
      @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.author = author;
    this.bookCover = bookCover;
    this.name = name;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H2BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H2BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens in the addView step, so when
    // attachToParent is false the returned root has no parent.
    View root = inflater.inflate(R.layout.store_v3_h2_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H2BookLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in a fixed order: author, book_cover, name, tags. The first one
    // absent sets id and leaves the block, so with both name and tags missing the exception names
    // only name.
    missingId: {
      TextView author = ViewBindings.findChildViewById(rootView, R.id.author);
      if (author == null) {
        id = R.id.author;
        break missingId;
      }

      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, R.id.book_cover);
      if (bookCover == null) {
        id = R.id.book_cover;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      RecyclerView tags = ViewBindings.findChildViewById(rootView, R.id.tags);
      if (tags == null) {
        id = R.id.tags;
        break missingId;
      }

      return new StoreV3H2BookLayoutBinding((ConstraintLayout) rootView, author, bookCover, name,
          tags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
