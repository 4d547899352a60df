/*
 * Holds typed references to the sign_day_tip text and the week_item_list RecyclerView inside
 * week_sign_pop_layout, whose LinearLayout root is returned by getRoot. Both inflate methods
 * delegate to bind, which builds the object only when both children are found and otherwise throws
 * naming the missing one.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class WeekSignPopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView signDayTip;

  @NonNull
  public final RecyclerView weekItemList;

  private WeekSignPopLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView signDayTip,
      @NonNull RecyclerView weekItemList) {
    this.rootView = rootView;
    this.signDayTip = signDayTip;
    this.weekItemList = weekItemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekSignPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekSignPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.week_sign_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekSignPopLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // sign_day_tip is checked first, so if both children are missing the exception names
    // sign_day_tip.
    missingId: {
      id = R.id.sign_day_tip;
      TextView signDayTip = ViewBindings.findChildViewById(rootView, id);
      if (signDayTip == null) {
        break missingId;
      }

      id = R.id.week_item_list;
      RecyclerView weekItemList = ViewBindings.findChildViewById(rootView, id);
      if (weekItemList == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise it throws ClassCastException.
      return new WeekSignPopLayoutBinding((LinearLayout) rootView, signDayTip, weekItemList);
    }
    // getResourceName expands the int id into its full package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
