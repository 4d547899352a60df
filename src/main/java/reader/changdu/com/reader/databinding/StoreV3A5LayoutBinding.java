/*
 * Holds the views of the store_v3_a5_layout layout: a ConstraintLayout root with author,
 * description and name text views, a StoreBookCoverView cover and a tags RecyclerView. Both
 * inflate overloads end in bind. bind looks up each child by id and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding has every field set.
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

public final class StoreV3A5LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView tags;

  private StoreV3A5LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull StoreBookCoverView bookCover, @NonNull TextView desc, @NonNull TextView name,
      @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.author = author;
    this.bookCover = bookCover;
    this.desc = desc;
    this.name = name;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params to the inflated root.
    // Adding to the parent happens explicitly below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.store_v3_a5_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A5LayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // Example: if author and book_cover are found but desc is not, id still holds R.id.desc when
    // the block is left, so the exception names desc rather than a later view.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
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

      // The cast assumes the layout root is a ConstraintLayout; any other root type makes it throw
      // ClassCastException.
      return new StoreV3A5LayoutBinding((ConstraintLayout) rootView, author, bookCover, desc, name,
          tags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
