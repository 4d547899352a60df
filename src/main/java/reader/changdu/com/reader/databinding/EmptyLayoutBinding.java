/*
 * Wraps the empty_layout resource, whose FrameLayout root has no bound children, so an instance
 * carries only the root view. The inflate overloads inflate it detached, attach it to the parent
 * on request, and pass it to bind.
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

public final class EmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private EmptyLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root is rejected explicitly with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the view passed in is not a FrameLayout.
    return new EmptyLayoutBinding((FrameLayout) rootView);
  }
}
