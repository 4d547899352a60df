/*
 * Binds the read-end screen laid out on a ConstraintLayout, which holds two included layouts and
 * one frame. bind resolves bottom_group and top_bar_group into their own binding classes and keeps
 * fragment_group as a plain FrameLayout. Failure at any step throws before a binding exists.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ActReadEndLayout360Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included bottom_group view, not the view itself.
   */
  @NonNull
  public final ReadEndBottomLayoutBinding bottomGroup;

  @NonNull
  public final FrameLayout fragmentGroup;

  @NonNull
  public final ReadEndTitleLayoutBinding topBarGroup;

  /**
   * Private; bind passes the already built nested bindings in.
   */
  private ActReadEndLayout360Binding(@NonNull ConstraintLayout rootView,
      @NonNull ReadEndBottomLayoutBinding bottomGroup, @NonNull FrameLayout fragmentGroup,
      @NonNull ReadEndTitleLayoutBinding topBarGroup) {
    this.rootView = rootView;
    this.bottomGroup = bottomGroup;
    this.fragmentGroup = fragmentGroup;
    this.topBarGroup = topBarGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActReadEndLayout360Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActReadEndLayout360Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching to the addView call below, which runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.act_read_end_layout_360, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActReadEndLayout360Binding bind(@NonNull View rootView) {
    int id;
    // Steps run in order, so the bottom group's inner bind runs before fragment_group is even
    // looked up; an error inside it surfaces first.
    missingId: {
      id = R.id.bottom_group;
      View bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }
      // ReadEndBottomLayoutBinding.bind receives the found child view; any exception from it
      // passes straight through this method.
      ReadEndBottomLayoutBinding binding_bottomGroup = ReadEndBottomLayoutBinding.bind(bottomGroup);

      id = R.id.fragment_group;
      FrameLayout fragmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGroup == null) {
        break missingId;
      }

      id = R.id.top_bar_group;
      View topBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (topBarGroup == null) {
        break missingId;
      }
      // Same pattern for the top bar: find the included view, then wrap it in its own binding.
      ReadEndTitleLayoutBinding binding_topBarGroup = ReadEndTitleLayoutBinding.bind(topBarGroup);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActReadEndLayout360Binding((ConstraintLayout) rootView, binding_bottomGroup,
          fragmentGroup, binding_topBarGroup);
    }
    // id still holds whichever of the three ids failed, e.g. R.id.fragment_group when the frame is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
