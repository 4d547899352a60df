/*
 * Binds the first_gender_select_layout resource, giving typed access to the jump, man and woman
 * containers and a top_bar view under a LinearLayout root. inflate creates the layout and
 * delegates to bind, which finds the four children by id. The binding exists only if all four are
 * present; otherwise bind throws naming the first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class FirstGenderSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout jump;

  @NonNull
  public final LinearLayout man;

  /**
   * Typed as plain View, so any view class under the top_bar id satisfies bind, unlike the three
   * LinearLayout fields.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final LinearLayout woman;

  private FirstGenderSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout jump, @NonNull LinearLayout man, @NonNull View topBar,
      @NonNull LinearLayout woman) {
    this.rootView = rootView;
    this.jump = jump;
    this.man = man;
    this.topBar = topBar;
    this.woman = woman;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstGenderSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstGenderSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not parent, for bind.
    View root = inflater.inflate(R.layout.first_gender_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstGenderSelectLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run jump, man, top_bar, woman; a break leaves the id of the first one not found.
    missingId: {
      id = R.id.jump;
      LinearLayout jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.man;
      LinearLayout man = ViewBindings.findChildViewById(rootView, id);
      if (man == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.woman;
      LinearLayout woman = ViewBindings.findChildViewById(rootView, id);
      if (woman == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException here.
      return new FirstGenderSelectLayoutBinding((LinearLayout) rootView, jump, man, topBar, woman);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
