/*
 * Binds the book_detail_comment_empty layout, a LinearLayout root with one ImageView, to a binding
 * holding that icon. Inflating creates the tree and passes it to bind. bind either finds the icon
 * and returns the binding, or throws naming the icon ID.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookDetailCommentEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  private BookDetailCommentEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailCommentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailCommentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so its own root comes back; a true attachToParent
    // then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.book_detail_comment_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailCommentEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the icon is the single required child, so an empty tree
      // fails before this line.
      return new BookDetailCommentEmptyBinding((LinearLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
