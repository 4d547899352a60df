/*
 * Gives typed access to the views of the store_v3_h_6_layout resource. bind finds four required
 * children: two included book layouts, a RecyclerView and a middle spacer view. Both book children
 * are bound with the same StoreV3H6Book1LayoutBinding class, giving two separate nested bindings
 * with identical fields. The inflate methods build the tree and defer to bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3H6LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * book1 and book2 share one binding type, so code that fills one can be reused for the other by
   * passing either binding.
   */
  @NonNull
  public final StoreV3H6Book1LayoutBinding book1;

  @NonNull
  public final StoreV3H6Book1LayoutBinding book2;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final View spaceMid;

  private StoreV3H6LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreV3H6Book1LayoutBinding book1, @NonNull StoreV3H6Book1LayoutBinding book2,
      @NonNull RecyclerView bookList, @NonNull View spaceMid) {
    this.rootView = rootView;
    this.book1 = book1;
    this.book2 = book2;
    this.bookList = bookList;
    this.spaceMid = spaceMid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H6LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H6LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; the addView call below attaches the root instead, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.store_v3_h_6_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H6LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result breaks out to the throw below, and id names the lookup that failed.
    missingId: {
      id = R.id.book1;
      View book1 = ViewBindings.findChildViewById(rootView, id);
      if (book1 == null) {
        break missingId;
      }
      // Each book container is found first and then bound. A failure inside the nested bind names
      // a view of the book layout, not book1.
      StoreV3H6Book1LayoutBinding binding_book1 = StoreV3H6Book1LayoutBinding.bind(book1);

      id = R.id.book2;
      View book2 = ViewBindings.findChildViewById(rootView, id);
      if (book2 == null) {
        break missingId;
      }
      // Bound separately from book1, so each binding refers only to the views under its own
      // container.
      StoreV3H6Book1LayoutBinding binding_book2 = StoreV3H6Book1LayoutBinding.bind(book2);

      id = R.id.book_list;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.space_mid;
      View spaceMid = ViewBindings.findChildViewById(rootView, id);
      if (spaceMid == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new StoreV3H6LayoutBinding((ConstraintLayout) rootView, binding_book1, binding_book2,
          bookList, spaceMid);
    }
    // Builds the NullPointerException message from the failed id's resource name, for example
    // space_mid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
