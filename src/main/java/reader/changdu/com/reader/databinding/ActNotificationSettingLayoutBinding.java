/*
 * Wraps act_notification_setting_layout and exposes four required children: a LinearLayout and an
 * ImageView under everyday_sign IDs, a NavigationBar, and a TextView. Both inflate paths end in
 * bind, which finds each child in a fixed order. It then hands all four to the private
 * constructor, and the object keeps no other state.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActNotificationSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout everydaySign;

  @NonNull
  public final ImageView everydaySignSelected;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView toOpenNotification;

  /**
   * Called only from bind after all four lookups succeed, so each field is non-null.
   */
  private ActNotificationSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout everydaySign, @NonNull ImageView everydaySignSelected,
      @NonNull NavigationBar navigationBar, @NonNull TextView toOpenNotification) {
    this.rootView = rootView;
    this.everydaySign = everydaySign;
    this.everydaySignSelected = everydaySignSelected;
    this.navigationBar = navigationBar;
    this.toOpenNotification = toOpenNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActNotificationSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActNotificationSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params while attaching stays with the
    // code below.
    View root = inflater.inflate(R.layout.act_notification_setting_layout, parent, false);
    // With attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActNotificationSettingLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // Order matters for the report. If everyday_sign_selected and to_open_notification are both
    // missing, the break fires after the second lookup with id equal to
    // R.id.everyday_sign_selected, and the fourth lookup never runs.
    missingId: {
      id = R.id.everyday_sign;
      LinearLayout everydaySign = ViewBindings.findChildViewById(rootView, id);
      if (everydaySign == null) {
        break missingId;
      }

      id = R.id.everyday_sign_selected;
      ImageView everydaySignSelected = ViewBindings.findChildViewById(rootView, id);
      if (everydaySignSelected == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.to_open_notification;
      TextView toOpenNotification = ViewBindings.findChildViewById(rootView, id);
      if (toOpenNotification == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException here.
      return new ActNotificationSettingLayoutBinding((LinearLayout) rootView, everydaySign,
          everydaySignSelected, navigationBar, toOpenNotification);
    }
    // Converts the failing ID to its full name, ending in id/everyday_sign_selected in the
    // example, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
