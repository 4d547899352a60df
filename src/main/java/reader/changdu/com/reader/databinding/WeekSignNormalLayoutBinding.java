/*
 * Holds typed references to the children of week_sign_normal_layout, whose root is a
 * RelativeLayout. Both inflate methods end in bind, which finds day, foreground, root, sign_data
 * and sign_status in that order. It builds the instance only if all five exist, and otherwise
 * throws naming the first missing id. The field named root is a child ConstraintLayout, separate
 * from the RelativeLayout returned by getRoot.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class WeekSignNormalLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView day;

  /**
   * Typed only as View, so bind accepts a view of any class under the foreground id.
   */
  @NonNull
  public final View foreground;

  /**
   * Found by findChildViewById, which searches beneath rootView and does not match rootView
   * itself, so this is a descendant of the view getRoot returns, not that view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView signData;

  @NonNull
  public final ImageView signStatus;

  private WeekSignNormalLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView day,
      @NonNull View foreground, @NonNull ConstraintLayout root, @NonNull TextView signData,
      @NonNull ImageView signStatus) {
    this.rootView = rootView;
    this.day = day;
    this.foreground = foreground;
    this.root = root;
    this.signData = signData;
    this.signStatus = signStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekSignNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekSignNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the view by hand, so the method returns the layout's own
    // root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.week_sign_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekSignNormalLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.foreground;
      View foreground = ViewBindings.findChildViewById(rootView, id);
      if (foreground == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sign_data;
      TextView signData = ViewBindings.findChildViewById(rootView, id);
      if (signData == null) {
        break missingId;
      }

      id = R.id.sign_status;
      ImageView signStatus = ViewBindings.findChildViewById(rootView, id);
      if (signStatus == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if bind is given a root of another
      // class, even after all five lookups succeed.
      return new WeekSignNormalLayoutBinding((RelativeLayout) rootView, day, foreground, root,
          signData, signStatus);
    }
    // Reached only through a break. For example, if sign_data is absent while day, foreground and
    // root are present, id holds sign_data's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
