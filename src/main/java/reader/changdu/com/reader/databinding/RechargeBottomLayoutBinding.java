/*
 * Wraps the inflated recharge_bottom_layout tree and holds direct references to five of its child
 * views, so callers don't have to repeat findViewById. Both inflate overloads end in bind. bind
 * checks that each required id exists under the root and then builds the holder, whose fields
 * never change afterwards. getRoot returns the LinearLayout at the top of the tree.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class RechargeBottomLayoutBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout because bind casts the root it receives to that class;
   * callers read it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout abroadKfGroup;

  @NonNull
  public final TextView copyQqNum;

  @NonNull
  public final LinearLayout inlandKfGroup;

  @NonNull
  public final TextView kfEmail;

  @NonNull
  public final TextView kfPhone;

  private RechargeBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout abroadKfGroup, @NonNull TextView copyQqNum,
      @NonNull LinearLayout inlandKfGroup, @NonNull TextView kfEmail, @NonNull TextView kfPhone) {
    this.rootView = rootView;
    this.abroadKfGroup = abroadKfGroup;
    this.copyQqNum = copyQqNum;
    this.inlandKfGroup = inlandKfGroup;
    this.kfEmail = kfEmail;
    this.kfPhone = kfPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container.
    // Attaching is done by hand below, because an attaching inflate would return the parent, and
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.recharge_bottom_layout, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeBottomLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the search, so an early exit leaves id naming the first
    // missing view. For example, if kfEmail is absent, abroadKfGroup, copyQqNum and inlandKfGroup
    // are found and then dropped, and the message names R.id.kfEmail.
    missingId: {
      id = R.id.abroadKfGroup;
      LinearLayout abroadKfGroup = ViewBindings.findChildViewById(rootView, id);
      if (abroadKfGroup == null) {
        break missingId;
      }

      id = R.id.copyQqNum;
      TextView copyQqNum = ViewBindings.findChildViewById(rootView, id);
      if (copyQqNum == null) {
        break missingId;
      }

      id = R.id.inlandKfGroup;
      LinearLayout inlandKfGroup = ViewBindings.findChildViewById(rootView, id);
      if (inlandKfGroup == null) {
        break missingId;
      }

      id = R.id.kfEmail;
      TextView kfEmail = ViewBindings.findChildViewById(rootView, id);
      if (kfEmail == null) {
        break missingId;
      }

      id = R.id.kfPhone;
      TextView kfPhone = ViewBindings.findChildViewById(rootView, id);
      if (kfPhone == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root class fails
      // here with ClassCastException instead of the missing-view message.
      return new RechargeBottomLayoutBinding((LinearLayout) rootView, abroadKfGroup, copyQqNum,
          inlandKfGroup, kfEmail, kfPhone);
    }
    // The failing id is turned into its full resource name, so the exception states which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
