/*
 * Wraps the store_v3_common_item_wrap_view layout, whose root is a FrameLayout. No children are
 * bound, so the binding only gives access to that root.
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

public final class StoreV3CommonItemWrapViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private StoreV3CommonItemWrapViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3CommonItemWrapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3CommonItemWrapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.store_v3_common_item_wrap_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3CommonItemWrapViewBinding bind(@NonNull View rootView) {
    // bind does no id lookup; it only checks that rootView is non-null before casting it to
    // FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StoreV3CommonItemWrapViewBinding((FrameLayout) rootView);
  }
}
