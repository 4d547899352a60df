/*
 * Wraps the act_guide_none layout, whose root is the only view exposed. mainRoot and the private
 * root field refer to the same FrameLayout, so bind does no child lookups and cannot fail on a
 * missing id.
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

public final class ActGuideNoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainRoot;

  private ActGuideNoneBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainRoot) {
    this.rootView = rootView;
    this.mainRoot = mainRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGuideNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGuideNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_guide_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGuideNoneBinding bind(@NonNull View rootView) {
    // Only a null root is checked here, failing with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a FrameLayout; any other type throws ClassCastException.
    FrameLayout mainRoot = (FrameLayout) rootView;

    return new ActGuideNoneBinding((FrameLayout) rootView, mainRoot);
  }
}
