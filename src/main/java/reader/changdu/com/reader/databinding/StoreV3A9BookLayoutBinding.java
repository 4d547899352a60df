/*
 * Holds the views of store_v3_a9_book_layout: a StoreBookCoverView cover, a RecyclerView of book
 * tags, an icon image and money and name text views, all inside a ConstraintLayout root. bind
 * looks up the five children in the order cover, tags, icon, money, name. It throws a
 * NullPointerException naming the first missing id. inflate creates the view and then delegates to
 * bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A9BookLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final RecyclerView bookTags;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView moneyTv;

  @NonNull
  public final TextView name;

  /**
   * Reached only from bind, once all five lookups have returned non-null views.
   */
  private StoreV3A9BookLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreBookCoverView bookCover, @NonNull RecyclerView bookTags,
      @NonNull ImageView icon, @NonNull TextView moneyTv, @NonNull TextView name) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookTags = bookTags;
    this.icon = icon;
    this.moneyTv = moneyTv;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A9BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A9BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent just supplies layout params. Attaching is done below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.store_v3_a9_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A9BookLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // Example: with book_cover and book_tags present but icon absent, id is R.id.icon at the
    // break, and getResourceName turns it into the text appended to the message.
    missingId: {
      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_tags;
      RecyclerView bookTags = ViewBindings.findChildViewById(rootView, id);
      if (bookTags == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.money_tv;
      TextView moneyTv = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new StoreV3A9BookLayoutBinding((ConstraintLayout) rootView, bookCover, bookTags, icon,
          moneyTv, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
