/*
 * Wraps an inflated act_login_phone_layout tree and exposes its nine required child views as final
 * fields. Both inflate overloads end in bind, which looks up every child by ID and is the only
 * caller of the private constructor. Callers with a tree that is already inflated can call bind
 * directly. Once built, the object keeps only the views it was handed.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ActLoginPhoneLayoutBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to FrameLayout; getRoot returns this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final TextView accountPasswordLoginTv;

  @NonNull
  public final RelativeLayout accountRl;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView getPhoneCode;

  @NonNull
  public final FrameLayout loginGroup;

  @NonNull
  public final EditText newPwdEt;

  @NonNull
  public final TextView noReceiveTv;

  private ActLoginPhoneLayoutBinding(@NonNull FrameLayout rootView, @NonNull EditText accountEt,
      @NonNull TextView accountPasswordLoginTv, @NonNull RelativeLayout accountRl,
      @NonNull ImageView close, @NonNull TextView confirmTv, @NonNull TextView getPhoneCode,
      @NonNull FrameLayout loginGroup, @NonNull EditText newPwdEt, @NonNull TextView noReceiveTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.accountPasswordLoginTv = accountPasswordLoginTv;
    this.accountRl = accountRl;
    this.close = close;
    this.confirmTv = confirmTv;
    this.getPhoneCode = getPhoneCode;
    this.loginGroup = loginGroup;
    this.newPwdEt = newPwdEt;
    this.noReceiveTv = noReceiveTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, and the
    // result stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but attaching is always
    // left to the step below rather than to the inflater.
    View root = inflater.inflate(R.layout.act_login_phone_layout, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginPhoneLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // Example: if close and confirm_tv are both absent, the break after close fires first, id
    // still holds R.id.close, and confirm_tv is never looked up.
    missingId: {
      id = R.id.account_et;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.account_password_login_tv;
      TextView accountPasswordLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (accountPasswordLoginTv == null) {
        break missingId;
      }

      id = R.id.account_rl;
      RelativeLayout accountRl = ViewBindings.findChildViewById(rootView, id);
      if (accountRl == null) {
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

      id = R.id.get_phone_code;
      TextView getPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (getPhoneCode == null) {
        break missingId;
      }

      id = R.id.login_group;
      FrameLayout loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.new_pwd_et;
      EditText newPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEt == null) {
        break missingId;
      }

      id = R.id.no_receive_tv;
      TextView noReceiveTv = ViewBindings.findChildViewById(rootView, id);
      if (noReceiveTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new ActLoginPhoneLayoutBinding((FrameLayout) rootView, accountEt,
          accountPasswordLoginTv, accountRl, close, confirmTv, getPhoneCode, loginGroup, newPwdEt,
          noReceiveTv);
    }
    // Converts the numeric ID to its full resource name, ending in id/close in the example above,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
