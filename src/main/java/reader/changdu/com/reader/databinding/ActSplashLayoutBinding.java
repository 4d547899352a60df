/*
 * Binds act_splash_layout: a FrameLayout root holding a ViewStub at genderStub and an included
 * layout at welcome. bind checks genderStub first, then finds welcome and wraps it in a
 * WelcomeLayoutBinding. It throws a NullPointerException naming the first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ActSplashLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the ViewStub itself, not what it inflates. An inflated ViewStub removes itself from its
   * parent, so bind must run while the stub is still in the tree.
   */
  @NonNull
  public final ViewStub genderStub;

  @NonNull
  public final WelcomeLayoutBinding welcome;

  private ActSplashLayoutBinding(@NonNull FrameLayout rootView, @NonNull ViewStub genderStub,
      @NonNull WelcomeLayoutBinding welcome) {
    this.rootView = rootView;
    this.genderStub = genderStub;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSplashLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.genderStub;
      ViewStub genderStub = ViewBindings.findChildViewById(rootView, id);
      if (genderStub == null) {
        break missingId;
      }

      id = R.id.welcome;
      // Looked up as a plain View because it is only passed to the nested bind.
      View welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }
      // Runs only after both ids are confirmed, so a missing genderStub is reported before
      // anything inside the included layout.
      WelcomeLayoutBinding binding_welcome = WelcomeLayoutBinding.bind(welcome);

      // The cast requires a FrameLayout root.
      return new ActSplashLayoutBinding((FrameLayout) rootView, genderStub, binding_welcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
