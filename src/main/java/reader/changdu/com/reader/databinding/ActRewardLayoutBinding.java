/*
 * Binds act_reward_layout: a FrameLayout root holding an included layout at main_root and a
 * TextView at shadow. bind finds main_root and wraps it in its own PopRewardBookLayoutBinding
 * through that class's bind. It then finds shadow, throwing a NullPointerException naming the
 * first absent id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ActRewardLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding, not a View. Views of the included layout are reached through mainRoot's own
   * fields.
   */
  @NonNull
  public final PopRewardBookLayoutBinding mainRoot;

  @NonNull
  public final TextView shadow;

  private ActRewardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PopRewardBookLayoutBinding mainRoot, @NonNull TextView shadow) {
    this.rootView = rootView;
    this.mainRoot = mainRoot;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRewardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRewardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_reward_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRewardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main_root;
      // Looked up as a plain View because it is only handed to the nested bind.
      View mainRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainRoot == null) {
        break missingId;
      }
      // Runs before shadow is checked, so anything the nested bind throws surfaces ahead of a
      // missing shadow.
      PopRewardBookLayoutBinding binding_mainRoot = PopRewardBookLayoutBinding.bind(mainRoot);

      id = R.id.shadow;
      TextView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new ActRewardLayoutBinding((FrameLayout) rootView, binding_mainRoot, shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
