/*
 * Binds a book list item built on a ConstraintLayout and exposes the views with ids author,
 * bookCover, bookName, coins and originCoin as final fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each child in a fixed order and
 * returns the binding only when all five exist; otherwise it throws a NullPointerException naming
 * the first missing id.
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

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class BookListItemLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView originCoin;

  private BookListItemLayout2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull StoreBookCoverView bookCover, @NonNull TextView bookName, @NonNull TextView coins,
      @NonNull TextView originCoin) {
    this.rootView = rootView;
    this.author = author;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.coins = coins;
    this.originCoin = originCoin;
  }

        @Override
    @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookListItemLayout2Binding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookListItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so the inflater uses parent only for layout params. The root is
      // added afterwards only if attachToParent is set, which needs a non-null parent.
      View root = inflater.inflate(R.layout.book_list_item_layout2, parent, false);
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookListItemLayout2Binding bind(@NonNull View rootView) {
          // id is declared outside the block so that after any break it still names the lookup
          // that failed. For example, it holds R.id.coins if author, bookCover and bookName were
          // found but coins was not.
          int id;
      missingId: {
              id = R.id.author;
        TextView author = ViewBindings.findChildViewById(rootView, id);
        if (author == null) {
                        break missingId;
                      }

              id = R.id.bookCover;
        StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
        if (bookCover == null) {
                        break missingId;
                      }

              id = R.id.bookName;
        TextView bookName = ViewBindings.findChildViewById(rootView, id);
        if (bookName == null) {
                        break missingId;
                      }

              id = R.id.coins;
        TextView coins = ViewBindings.findChildViewById(rootView, id);
        if (coins == null) {
                        break missingId;
                      }

              id = R.id.originCoin;
        TextView originCoin = ViewBindings.findChildViewById(rootView, id);
        if (originCoin == null) {
                        break missingId;
                      }

                return new BookListItemLayout2Binding((ConstraintLayout) rootView, author, bookCover, bookName, coins, originCoin);
      }
      // Reached only through a break; the id is turned into its full resource name for the
      // exception text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
