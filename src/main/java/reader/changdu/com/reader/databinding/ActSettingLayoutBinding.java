/*
 * Binds the act_setting_layout resource: a LinearLayout root, a NavigationBar, several
 * RelativeLayout rows, and some image, text and container views, 13 looked up by id. The inflate
 * overloads inflate the layout unattached, add it to a parent on request, and hand it to bind.
 * bind resolves the ids in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first missing id. Callers then read the
 * public final fields directly.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActSettingLayoutBinding implements ViewBinding {
  /**
   * The cast root from bind, returned by getRoot. It is not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout aboutUs;

  @NonNull
  public final RelativeLayout accountCancellation;

  /**
   * Typed as plain View, so a view of any class carrying the btn_bg id satisfies the lookup.
   * Callers need a cast to use subtype methods.
   */
  @NonNull
  public final View btnBg;

  @NonNull
  public final TextView changeLogin;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final RelativeLayout notification;

  /**
   * The only ConstraintLayout here, so this binding depends on the androidx constraintlayout
   * library.
   */
  @NonNull
  public final ConstraintLayout notifyGroup;

  @NonNull
  public final LinearLayout panelSubscribe;

  @NonNull
  public final ImageView pushIcon;

  @NonNull
  public final ImageView pushRightArrow;

  @NonNull
  public final RelativeLayout resetPassword;

  @NonNull
  public final RelativeLayout rlScore;

  @NonNull
  public final RelativeLayout teenMode;

  /**
   * Private. bind calls it only after all 13 lookups have returned non-null, which keeps every
   * public field non-null.
   */
  private ActSettingLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout aboutUs,
      @NonNull RelativeLayout accountCancellation, @NonNull View btnBg,
      @NonNull TextView changeLogin, @NonNull NavigationBar navigationBar,
      @NonNull RelativeLayout notification, @NonNull ConstraintLayout notifyGroup,
      @NonNull LinearLayout panelSubscribe, @NonNull ImageView pushIcon,
      @NonNull ImageView pushRightArrow, @NonNull RelativeLayout resetPassword,
      @NonNull RelativeLayout rlScore, @NonNull RelativeLayout teenMode) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.accountCancellation = accountCancellation;
    this.btnBg = btnBg;
    this.changeLogin = changeLogin;
    this.navigationBar = navigationBar;
    this.notification = notification;
    this.notifyGroup = notifyGroup;
    this.panelSubscribe = panelSubscribe;
    this.pushIcon = pushIcon;
    this.pushRightArrow = pushRightArrow;
    this.resetPassword = resetPassword;
    this.rlScore = rlScore;
    this.teenMode = teenMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps one code path for both cases. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSettingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id holds the id being looked up, so a break leaves the failing one in it. For example, if
    // notify_group is missing, id equals R.id.notify_group, and panel_subscribe and the lookups
    // after it are never tried.
    missingId: {
      id = R.id.about_us;
      RelativeLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.account_cancellation;
      RelativeLayout accountCancellation = ViewBindings.findChildViewById(rootView, id);
      if (accountCancellation == null) {
        break missingId;
      }

      id = R.id.btn_bg;
      View btnBg = ViewBindings.findChildViewById(rootView, id);
      if (btnBg == null) {
        break missingId;
      }

      id = R.id.change_login;
      TextView changeLogin = ViewBindings.findChildViewById(rootView, id);
      if (changeLogin == null) {
        break missingId;
      }

      // This id is camelCase while its neighbours are snake_case. It must match the layout
      // exactly.
      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.notification;
      RelativeLayout notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notify_group;
      ConstraintLayout notifyGroup = ViewBindings.findChildViewById(rootView, id);
      if (notifyGroup == null) {
        break missingId;
      }

      id = R.id.panel_subscribe;
      LinearLayout panelSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (panelSubscribe == null) {
        break missingId;
      }

      id = R.id.push_icon;
      ImageView pushIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushIcon == null) {
        break missingId;
      }

      id = R.id.push_right_arrow;
      ImageView pushRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (pushRightArrow == null) {
        break missingId;
      }

      id = R.id.reset_password;
      RelativeLayout resetPassword = ViewBindings.findChildViewById(rootView, id);
      if (resetPassword == null) {
        break missingId;
      }

      id = R.id.rl_score;
      RelativeLayout rlScore = ViewBindings.findChildViewById(rootView, id);
      if (rlScore == null) {
        break missingId;
      }

      id = R.id.teen_mode;
      RelativeLayout teenMode = ViewBindings.findChildViewById(rootView, id);
      if (teenMode == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or a ClassCastException is thrown after all
      // lookups succeed.
      return new ActSettingLayoutBinding((LinearLayout) rootView, aboutUs, accountCancellation,
          btnBg, changeLogin, navigationBar, notification, notifyGroup, panelSubscribe, pushIcon,
          pushRightArrow, resetPassword, rlScore, teenMode);
    }
    // Reached only through a break. The resource name in the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
