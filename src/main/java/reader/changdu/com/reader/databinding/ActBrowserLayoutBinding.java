/*
 * Binds the act_browser_layout layout, whose single tracked view is its FrameLayout root. Both
 * inflate overloads route to bind, which returns a binding whose two fields point to the same
 * view.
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

public final class ActBrowserLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentGroup;

  private ActBrowserLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentGroup) {
    this.rootView = rootView;
    this.fragmentGroup = fragmentGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBrowserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBrowserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_browser_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup happens here: fragmentGroup is the root itself, so bind only null-checks and
   * casts it. A root that is not a FrameLayout fails with ClassCastException.
   */
  @NonNull
  public static ActBrowserLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout fragmentGroup = (FrameLayout) rootView;

    return new ActBrowserLayoutBinding((FrameLayout) rootView, fragmentGroup);
  }
}
