/*
 * Holds typed references to the ad_group container, the et_adv_timer text, the icon image and the
 * ll_adv_timer container of welcome_layout, whose root is a RelativeLayout. The inflate methods
 * lead into bind, which looks up the four ids in that order, stops at the first one not found and
 * throws naming it. Only when all four are found does it cast the root and build the instance, so
 * every public field is non-null.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class WelcomeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adGroup;

  @NonNull
  public final TextView etAdvTimer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout llAdvTimer;

  private WelcomeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adGroup,
      @NonNull TextView etAdvTimer, @NonNull ImageView icon, @NonNull LinearLayout llAdvTimer) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.etAdvTimer = etAdvTimer;
    this.icon = icon;
    this.llAdvTimer = llAdvTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the view is added afterwards, so the method returns the
    // inflated root itself; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.welcome_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break skips the return below and lands on the error path. Because ids are checked in this
    // order, icon is looked up only after ad_group and et_adv_timer were found.
    missingId: {
      id = R.id.ad_group;
      RelativeLayout adGroup = ViewBindings.findChildViewById(rootView, id);
      if (adGroup == null) {
        break missingId;
      }

      id = R.id.et_adv_timer;
      TextView etAdvTimer = ViewBindings.findChildViewById(rootView, id);
      if (etAdvTimer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_adv_timer;
      LinearLayout llAdvTimer = ViewBindings.findChildViewById(rootView, id);
      if (llAdvTimer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of any other class throws ClassCastException
      // here.
      return new WelcomeLayoutBinding((RelativeLayout) rootView, adGroup, etAdvTimer, icon,
          llAdvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
