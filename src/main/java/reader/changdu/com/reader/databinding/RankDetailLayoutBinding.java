/*
 * Holds the views of R.layout.rank_detail_layout: a LinearLayout root with three nested book item
 * bindings and three TextViews, exposed as final fields. Both inflate overloads build the root
 * view and pass it to bind, and callers can also call bind on a root they already have. bind looks
 * each child up by id in a fixed order and constructs the binding only when every lookup succeeds.
 * If one fails, it throws and names the first id it could not find.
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

import reader.changdu.com.reader.R;

public final class RankDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three nested bindings is built by SearchBookTemLayoutBinding.bind from the view
   * found under its own id, so the included item layouts get their own typed fields.
   */
  @NonNull
  public final SearchBookTemLayoutBinding bookDetail1;

  @NonNull
  public final SearchBookTemLayoutBinding bookDetail2;

  @NonNull
  public final SearchBookTemLayoutBinding bookDetail3;

  @NonNull
  public final TextView listMore;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after
   * finding it.
   */
  private RankDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SearchBookTemLayoutBinding bookDetail1,
      @NonNull SearchBookTemLayoutBinding bookDetail2,
      @NonNull SearchBookTemLayoutBinding bookDetail3, @NonNull TextView listMore,
      @NonNull TextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.bookDetail1 = bookDetail1;
    this.bookDetail2 = bookDetail2;
    this.bookDetail3 = bookDetail3;
    this.listMore = listMore;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params from parent without adding it. The addView below then attaches it only when asked,
    // and a true attachToParent needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.rank_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankDetailLayoutBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.book_detail_1;
      // findChildViewById searches the views below rootView, so each id must belong to a
      // descendant and not to the root itself.
      View bookDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (bookDetail1 == null) {
        break missingId;
      }
      // The included layout's root view is handed to the nested binding's own bind, and any
      // exception it throws propagates from here.
      SearchBookTemLayoutBinding binding_bookDetail1 = SearchBookTemLayoutBinding.bind(bookDetail1);

      id = R.id.book_detail_2;
      View bookDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (bookDetail2 == null) {
        break missingId;
      }
      SearchBookTemLayoutBinding binding_bookDetail2 = SearchBookTemLayoutBinding.bind(bookDetail2);

      id = R.id.book_detail_3;
      View bookDetail3 = ViewBindings.findChildViewById(rootView, id);
      if (bookDetail3 == null) {
        break missingId;
      }
      SearchBookTemLayoutBinding binding_bookDetail3 = SearchBookTemLayoutBinding.bind(bookDetail3);

      id = R.id.list_more;
      TextView listMore = ViewBindings.findChildViewById(rootView, id);
      if (listMore == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. A root of another type fails with
      // ClassCastException even after all six lookups succeed.
      return new RankDetailLayoutBinding((LinearLayout) rootView, binding_bookDetail1,
          binding_bookDetail2, binding_bookDetail3, listMore, more, title);
    }
    // Reached only through a break, while id still holds the lookup that failed. For example, if
    // book_detail_1 and book_detail_2 resolve but book_detail_3 does not, the message names
    // book_detail_3 and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
