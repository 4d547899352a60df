/*
 * Gives typed access to the two child views of the store_main_tab_item_layout resource under a
 * ConstraintLayout root. inflate produces the root and bind checks that both children exist before
 * building the binding. If one is absent, bind throws naming the first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreMainTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selFlag;

  @NonNull
  public final TextView titleTv;

  private StoreMainTabItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selFlag, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.selFlag = selFlag;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreMainTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreMainTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so that bind always receives the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.store_main_tab_item_layout, parent, false);
    // Requires a non-null parent in this case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreMainTabItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups sit inside this block; any break jumps past the return to the exception, with
    // id naming the failed lookup.
    missingId: {
      id = R.id.sel_flag;
      ImageView selFlag = ViewBindings.findChildViewById(rootView, id);
      if (selFlag == null) {
        break missingId;
      }

      // Runs only once sel_flag is found, so a tree missing both views is reported as missing
      // sel_flag.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new StoreMainTabItemLayoutBinding((ConstraintLayout) rootView, selFlag, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
