/*
 * Wraps the view tree of layout_book_store_title_1 and holds typed references to three descendant
 * views found by id. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or hand an already inflated tree to bind directly. bind looks up each
 * view once, and the constructor only stores the results in final fields, so a binding never
 * changes after it is created.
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

import com.tormelin.commonlib.view.CountdownView;

import reader.changdu.com.reader.R;

public final class LayoutBookStoreTitle1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView countView;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only place that creates instances, and only after every lookup has
   * succeeded.
   */
  private LayoutBookStoreTitle1Binding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView countView, @NonNull TextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.countView = countView;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookStoreTitle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookStoreTitle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout root can take layout parameters from it. Attaching
    // is done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_book_store_title_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookStoreTitle1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.count_view;
      CountdownView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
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

      // The cast throws ClassCastException if the root of the given tree is not a
      // ConstraintLayout, even when all three ids were found.
      return new LayoutBookStoreTitle1Binding((ConstraintLayout) rootView, countView, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
