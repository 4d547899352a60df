/*
 * Wraps a layout with no child views to expose, so the binding holds only its LinearLayout root.
 * inflate inflates the layout, and bind casts the root without any child lookups, so there is no
 * missing-id error path.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

public final class AddBookShelfLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AddBookShelfLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddBookShelfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddBookShelfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent if one is given; attaching is a separate step that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.add_book_shelf_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddBookShelfLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and is not enforced at runtime, so a null argument is
    // rejected explicitly with a NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout fails this cast with ClassCastException.
    return new AddBookShelfLayoutBinding((LinearLayout) rootView);
  }
}
