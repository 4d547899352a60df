/*
 * Binds the batch_input_item layout to typed references. inflate builds the view tree, and bind
 * looks up four child views by id and passes them, with the root FrameLayout, to the private
 * constructor. A missing id stops binding with a NullPointerException naming that id, so a
 * returned binding has no null fields.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BatchInputItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final EditText buyInput;

  @NonNull
  public final ImageView cut;

  @NonNull
  public final LinearLayout mainGroup;

  private BatchInputItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView add,
      @NonNull EditText buyInput, @NonNull ImageView cut, @NonNull LinearLayout mainGroup) {
    this.rootView = rootView;
    this.add = add;
    this.buyInput = buyInput;
    this.cut = cut;
    this.mainGroup = mainGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchInputItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchInputItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens through the explicit addView below, so bind gets the inflated root and not the
    // parent. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.batch_input_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchInputItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id just tried, so
    // the error names the first missing view. For example, if buy_input is absent, add is found,
    // the break leaves id at R.id.buy_input, and cut and main_group are never searched.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.buy_input;
      EditText buyInput = ViewBindings.findChildViewById(rootView, id);
      if (buyInput == null) {
        break missingId;
      }

      id = R.id.cut;
      ImageView cut = ViewBindings.findChildViewById(rootView, id);
      if (cut == null) {
        break missingId;
      }

      id = R.id.main_group;
      LinearLayout mainGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainGroup == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new BatchInputItemLayoutBinding((FrameLayout) rootView, add, buyInput, cut,
          mainGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
