/*
 * Holds typed references to the views of the page_item_end_book_recommend layout: a rounded cover
 * image, five text views and a side LinearLayout panel under a LinearLayout root. Callers either
 * use inflate, which builds the layout and hands it to bind, or call bind directly on a view that
 * is already inflated. bind finds each required child by id and throws if one is absent, so a
 * binding that is returned always has every field set. getRoot returns the same root that the
 * children were found under.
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

public final class PageItemEndBookRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView bookState;

  @NonNull
  public final RoundedImageView img;

  @NonNull
  public final TextView read;

  @NonNull
  public final TextView readState;

  @NonNull
  public final LinearLayout rightPanel;

  private PageItemEndBookRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull TextView author, @NonNull TextView bookName, @NonNull TextView bookState,
      @NonNull RoundedImageView img, @NonNull TextView read, @NonNull TextView readState,
      @NonNull LinearLayout rightPanel) {
    this.rootView = rootView;
    this.author = author;
    this.bookName = bookName;
    this.bookState = bookState;
    this.img = img;
    this.read = read;
    this.readState = readState;
    this.rightPanel = rightPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemEndBookRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemEndBookRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without adding
    // the view; attaching is done separately below, and only when the caller asks for it.
    View root = inflater.inflate(reader.changdu.com.reader.R.layout.page_item_end_book_recommend, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemEndBookRecommendBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labelled block is the success path: any null lookup breaks out of it while id still
    // holds the failing id. For example, if author is found but book_name is not, the block exits
    // after the second lookup and the message below names book_name. Only the first missing id is
    // reported, and lookups after it are skipped.
    missingId: {
      id = reader.changdu.com.reader.R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = reader.changdu.com.reader.R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = reader.changdu.com.reader.R.id.book_state;
      TextView bookState = ViewBindings.findChildViewById(rootView, id);
      if (bookState == null) {
        break missingId;
      }

      id = reader.changdu.com.reader.R.id.img;
      RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = reader.changdu.com.reader.R.id.read;
      TextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = reader.changdu.com.reader.R.id.read_state;
      TextView readState = ViewBindings.findChildViewById(rootView, id);
      if (readState == null) {
        break missingId;
      }

      id = reader.changdu.com.reader.R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new PageItemEndBookRecommendBinding((LinearLayout) rootView, author, bookName,
          bookState, img, read, readState, rightPanel);
    }
    // Turns the numeric id into its full resource name so the error text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
