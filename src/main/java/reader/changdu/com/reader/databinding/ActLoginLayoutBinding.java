/*
 * Gathers the views of act_login_layout into one object whose root is a FrameLayout with thirteen
 * required children. These include two EditTexts, several TextViews, an ImageView, grouping
 * layouts and a plain View. Both inflate overloads inflate the layout and hand the root to bind.
 * bind checks the children in a fixed order and constructs the object only if none is missing, so
 * every public field is non-null afterwards.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ActLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final RelativeLayout accountRl;

  /**
   * Typed as a plain View, so the layout may place any view type under btn_bg without breaking
   * this lookup.
   */
  @NonNull
  public final View btnBg;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView forgetPwd;

  @NonNull
  public final ConstraintLayout loginGroup;

  @NonNull
  public final EditText newPwdEt;

  @NonNull
  public final TextView phoneLoginTv;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final LinearLayout thirdGroup;

  @NonNull
  public final FrameLayout thirdLoginGroup;

  @NonNull
  public final TextView userAgreement;

  private ActLoginLayoutBinding(@NonNull FrameLayout rootView, @NonNull EditText accountEt,
      @NonNull RelativeLayout accountRl, @NonNull View btnBg, @NonNull ImageView close,
      @NonNull TextView confirmTv, @NonNull TextView forgetPwd,
      @NonNull ConstraintLayout loginGroup, @NonNull EditText newPwdEt,
      @NonNull TextView phoneLoginTv, @NonNull TextView privacy, @NonNull LinearLayout thirdGroup,
      @NonNull FrameLayout thirdLoginGroup, @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.accountRl = accountRl;
    this.btnBg = btnBg;
    this.close = close;
    this.confirmTv = confirmTv;
    this.forgetPwd = forgetPwd;
    this.loginGroup = loginGroup;
    this.newPwdEt = newPwdEt;
    this.phoneLoginTv = phoneLoginTv;
    this.privacy = privacy;
    this.thirdGroup = thirdGroup;
    this.thirdLoginGroup = thirdLoginGroup;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so the inflater only uses it to build layout params. Attaching
    // happens below when attachToParent is true, so the root is added at most once.
    View root = inflater.inflate(R.layout.act_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failing lookup breaks out with id still naming that view, and the code after the
    // block then throws. With thirteen lookups, only the earliest missing one is ever reported.
    missingId: {
      id = R.id.account_et;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.account_rl;
      RelativeLayout accountRl = ViewBindings.findChildViewById(rootView, id);
      if (accountRl == null) {
        break missingId;
      }

      id = R.id.btn_bg;
      // Because the target type is View, a lookup here cannot fail on type. It fails only when no
      // view with this id exists.
      View btnBg = ViewBindings.findChildViewById(rootView, id);
      if (btnBg == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.forget_pwd;
      TextView forgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.login_group;
      // login_group must resolve to a ConstraintLayout. A view of another type under this id
      // throws ClassCastException instead of taking the missing-view path.
      ConstraintLayout loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.new_pwd_et;
      EditText newPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEt == null) {
        break missingId;
      }

      id = R.id.phone_login_tv;
      TextView phoneLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginTv == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.third_group;
      LinearLayout thirdGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdGroup == null) {
        break missingId;
      }

      id = R.id.third_login_group;
      FrameLayout thirdLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginGroup == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      // The cast requires the passed root to be a FrameLayout, unlike the LinearLayout roots of
      // the sibling bindings. Any other root type throws ClassCastException.
      return new ActLoginLayoutBinding((FrameLayout) rootView, accountEt, accountRl, btnBg, close,
          confirmTv, forgetPwd, loginGroup, newPwdEt, phoneLoginTv, privacy, thirdGroup,
          thirdLoginGroup, userAgreement);
    }
    // Example: if forget_pwd is absent, the five lookups before it succeed, and id is
    // R.id.forget_pwd when the block is left. The message then ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
