/*
 * Binds the similar-book item layout: inflate turns the layout resource into a view tree, and bind
 * looks up the bookName text, the img rounded image and the sameAuthor text inside it and keeps
 * them in final fields. Callers either inflate and then read the fields, or pass an already
 * inflated root to bind. Both paths end in bind, so a missing child view fails the same way.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class BookDetailSimilarBookLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundedImageView img;

  @NonNull
  public final TextView sameAuthor;

  private BookDetailSimilarBookLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookName, @NonNull RoundedImageView img, @NonNull TextView sameAuthor) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.img = img;
    this.sameAuthor = sameAuthor;
  }

        @Override
    @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookDetailSimilarBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookDetailSimilarBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attachToRoot false lets the inflater build layout params for the root
      // from parent without adding it. Attaching is done by hand below, so when attachToParent is
      // true, parent must not be null or addView throws.
      View root = inflater.inflate(R.layout.book_detail_similar_book_layout, parent, false);
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookDetailSimilarBookLayoutBinding bind(@NonNull View rootView) {
          {
        int id;
        // The labelled block lets each failed lookup break out with id still holding the resource
        // that was not found. Only the first missing view in lookup order is reported.
        missingId:
        {
          id = R.id.bookName;
          TextView bookName = ViewBindings.findChildViewById(rootView, id);
          if (bookName == null) {
                        break missingId;
                      }

          id = R.id.img;
          RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
          if (img == null) {
                        break missingId;
                      }

          id = R.id.sameAuthor;
          TextView sameAuthor = ViewBindings.findChildViewById(rootView, id);
          if (sameAuthor == null) {
                        break missingId;
                      }

          return new BookDetailSimilarBookLayoutBinding((LinearLayout) rootView, bookName, img,
              sameAuthor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
  }
