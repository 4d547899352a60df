/*
 * Binds the VIP user card: a RelativeLayout root holding account and expiry texts, an open button
 * text, a corner image, a subtitle and a user head view. inflate builds the layout and calls bind.
 * bind resolves six children in the order account, btn_open, conner, expire_text, subTitle,
 * user_info_view and stops at the first absent one. mainRoot is the root view itself, so it and
 * getRoot return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class ChangxiangVipUserViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final ImageView conner;

  @NonNull
  public final TextView expireText;

  /**
   * bind does not look this up by id. It holds the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout mainRoot;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final UserHeadView userInfoView;

  private ChangxiangVipUserViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView account, @NonNull TextView btnOpen, @NonNull ImageView conner,
      @NonNull TextView expireText, @NonNull RelativeLayout mainRoot, @NonNull TextView subTitle,
      @NonNull UserHeadView userInfoView) {
    this.rootView = rootView;
    this.account = account;
    this.btnOpen = btnOpen;
    this.conner = conner;
    this.expireText = expireText;
    this.mainRoot = mainRoot;
    this.subTitle = subTitle;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangxiangVipUserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangxiangVipUserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the card root. The parent only provides layout
    // params until the manual addView.
    View root = inflater.inflate(R.layout.changxiang_vip_user_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangxiangVipUserViewBinding bind(@NonNull View rootView) {
    int id;
    // If account, btn_open and conner resolve but expire_text does not, id holds R.id.expire_text
    // at the break. The remaining lookups are skipped and expire_text is named in the exception.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btn_open;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.conner;
      ImageView conner = ViewBindings.findChildViewById(rootView, id);
      if (conner == null) {
        break missingId;
      }

      id = R.id.expire_text;
      TextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      // mainRoot is taken from the root before subTitle is searched. The cast throws
      // ClassCastException for a root that is not a RelativeLayout.
      RelativeLayout mainRoot = (RelativeLayout) rootView;

      // If no such child exists, the exception reports it by resource name.
      id = R.id.subTitle;
      // The id resource is subTitle in camel case, unlike the snake-case ids around it, and a
      // layout change must keep that exact name.
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      // The result is assigned to UserHeadView, so a view of another class under user_info_view
      // fails with ClassCastException.
      UserHeadView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      return new ChangxiangVipUserViewBinding((RelativeLayout) rootView, account, btnOpen, conner,
          expireText, mainRoot, subTitle, userInfoView);
    }
    // The reported name is that of the id left at the break, which is the first of the six lookups
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
