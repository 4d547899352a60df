/*
 * Binds a footer layout whose FrameLayout root has no children looked up by id, so the binding
 * carries only that root. inflate creates the layout and passes it to bind, which checks for null
 * and casts.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

public final class ChangduFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ChangduFooterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangduFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangduFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.changdu_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangduFooterBinding bind(@NonNull View rootView) {
    // bind makes no child lookups, so the only failure it reports itself is a null root, thrown as
    // a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException at this cast.
    return new ChangduFooterBinding((FrameLayout) rootView);
  }
}
