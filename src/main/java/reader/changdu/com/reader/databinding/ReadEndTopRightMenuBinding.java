/*
 * Holds R.layout.read_end_top_right_menu, whose ConstraintLayout root has no child views exposed,
 * so the binding keeps only the root. Both inflate overloads pass the new view to bind, which
 * checks it for null and casts it.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

public final class ReadEndTopRightMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ReadEndTopRightMenuBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadEndTopRightMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadEndTopRightMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is deferred to the explicit addView. That
    // call runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.read_end_top_right_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadEndTopRightMenuBinding bind(@NonNull View rootView) {
    // bind has no child lookups here, so this explicit check is its only failure path for a null
    // root. It throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new ReadEndTopRightMenuBinding((ConstraintLayout) rootView);
  }
}
