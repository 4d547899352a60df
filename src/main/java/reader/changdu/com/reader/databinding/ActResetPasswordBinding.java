/*
 * Binds the password-reset screen to typed fields: three EditText inputs, labels, and a confirm
 * group. Both inflate methods build the tree and pass it to bind, which callers may also call on
 * their own view. bind checks nine children in a fixed order, throws naming the first one not
 * found, and otherwise passes them all to the private constructor with the LinearLayout root. The
 * binding holds references only and reads no input.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class with the btn_shadow id satisfies the lookup.
   */
  @NonNull
  public final View btnShadow;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView curAccount;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * The three inputs are separate fields; comparing the two new-password entries is left to
   * whatever code reads them.
   */
  @NonNull
  public final EditText newPwdAgainEt;

  @NonNull
  public final EditText newPwdEt;

  @NonNull
  public final EditText oldPwdEt;

  @NonNull
  public final RelativeLayout oldPwdRl;

  @NonNull
  public final ConstraintLayout sureGroup;

  /**
   * Private; called only from bind once every lookup has returned a view.
   */
  private ActResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull View btnShadow,
      @NonNull TextView confirmTv, @NonNull TextView curAccount,
      @NonNull NavigationBar navigationBar, @NonNull EditText newPwdAgainEt,
      @NonNull EditText newPwdEt, @NonNull EditText oldPwdEt, @NonNull RelativeLayout oldPwdRl,
      @NonNull ConstraintLayout sureGroup) {
    this.rootView = rootView;
    this.btnShadow = btnShadow;
    this.confirmTv = confirmTv;
    this.curAccount = curAccount;
    this.navigationBar = navigationBar;
    this.newPwdAgainEt = newPwdAgainEt;
    this.newPwdEt = newPwdEt;
    this.oldPwdEt = oldPwdEt;
    this.oldPwdRl = oldPwdRl;
    this.sureGroup = sureGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching optional; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.act_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // On any null result control leaves the block with id holding the failed lookup's id.
    missingId: {
      // btn_shadow is checked first, so it is the one reported whenever it is missing, whatever
      // else is absent.
      id = R.id.btn_shadow;
      View btnShadow = ViewBindings.findChildViewById(rootView, id);
      if (btnShadow == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.cur_account;
      TextView curAccount = ViewBindings.findChildViewById(rootView, id);
      if (curAccount == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.new_pwd_again_et;
      EditText newPwdAgainEt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdAgainEt == null) {
        break missingId;
      }

      id = R.id.new_pwd_et;
      EditText newPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEt == null) {
        break missingId;
      }

      id = R.id.old_pwd_et;
      EditText oldPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEt == null) {
        break missingId;
      }

      id = R.id.old_pwd_rl;
      RelativeLayout oldPwdRl = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdRl == null) {
        break missingId;
      }

      id = R.id.sure_group;
      // The root is a LinearLayout even though this child is a ConstraintLayout; only the root
      // type is fixed by the cast below.
      ConstraintLayout sureGroup = ViewBindings.findChildViewById(rootView, id);
      if (sureGroup == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all nine lookups
      // succeed.
      return new ActResetPasswordBinding((LinearLayout) rootView, btnShadow, confirmTv, curAccount,
          navigationBar, newPwdAgainEt, newPwdEt, oldPwdEt, oldPwdRl, sureGroup);
    }
    // e.g. a missing old_pwd_et leaves id as R.id.old_pwd_et, and the exception text ends with
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
