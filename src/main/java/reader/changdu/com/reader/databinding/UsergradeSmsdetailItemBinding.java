/*
 * Binds a message row whose root is a LinearLayout holding two panels, panelMine and panelOther,
 * each with an avatar view, plus a time label and a send button. inflate builds it from the
 * usergrade_smsdetail_item resource and always finishes in bind. bind resolves all nine required
 * children by id, in order, and throws a NullPointerException naming the first one missing.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class UsergradeSmsdetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final TextView invTime;

  /**
   * mineAvatar and otherAvatar are UserHeadView instances, so the layout must declare views of
   * that class or a subclass under these ids.
   */
  @NonNull
  public final UserHeadView mineAvatar;

  @NonNull
  public final TextView mineContent;

  @NonNull
  public final UserHeadView otherAvatar;

  @NonNull
  public final LinearLayout panelMine;

  @NonNull
  public final LinearLayout panelMineContent;

  @NonNull
  public final LinearLayout panelOther;

  /**
   * panelOtherContent is a FrameLayout while panelMineContent is a LinearLayout; the field types
   * follow the XML elements and must be changed together with them.
   */
  @NonNull
  public final FrameLayout panelOtherContent;

  private UsergradeSmsdetailItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend,
      @NonNull TextView invTime, @NonNull UserHeadView mineAvatar, @NonNull TextView mineContent,
      @NonNull UserHeadView otherAvatar, @NonNull LinearLayout panelMine,
      @NonNull LinearLayout panelMineContent, @NonNull LinearLayout panelOther,
      @NonNull FrameLayout panelOtherContent) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.invTime = invTime;
    this.mineAvatar = mineAvatar;
    this.mineContent = mineContent;
    this.otherAvatar = otherAvatar;
    this.panelMine = panelMine;
    this.panelMineContent = panelMineContent;
    this.panelOther = panelOther;
    this.panelOtherContent = panelOtherContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsergradeSmsdetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsergradeSmsdetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches later through addView, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.usergrade_smsdetail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsergradeSmsdetailItemBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookups follow field order: if btn_send and inv_time exist but mine_avatar is absent, id
      // stays R.id.mine_avatar and the message names it, whatever else is missing.
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.inv_time;
      TextView invTime = ViewBindings.findChildViewById(rootView, id);
      if (invTime == null) {
        break missingId;
      }

      id = R.id.mine_avatar;
      // A view with this id but of another class fails with ClassCastException, not with the
      // missing-view error.
      UserHeadView mineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mineAvatar == null) {
        break missingId;
      }

      id = R.id.mine_content;
      TextView mineContent = ViewBindings.findChildViewById(rootView, id);
      if (mineContent == null) {
        break missingId;
      }

      id = R.id.other_avatar;
      UserHeadView otherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (otherAvatar == null) {
        break missingId;
      }

      id = R.id.panel_mine;
      LinearLayout panelMine = ViewBindings.findChildViewById(rootView, id);
      if (panelMine == null) {
        break missingId;
      }

      id = R.id.panel_mine_content;
      LinearLayout panelMineContent = ViewBindings.findChildViewById(rootView, id);
      if (panelMineContent == null) {
        break missingId;
      }

      id = R.id.panel_other;
      LinearLayout panelOther = ViewBindings.findChildViewById(rootView, id);
      if (panelOther == null) {
        break missingId;
      }

      id = R.id.panel_other_content;
      FrameLayout panelOtherContent = ViewBindings.findChildViewById(rootView, id);
      if (panelOtherContent == null) {
        break missingId;
      }

      // The root cast needs the layout's root to be a LinearLayout.
      return new UsergradeSmsdetailItemBinding((LinearLayout) rootView, btnSend, invTime,
          mineAvatar, mineContent, otherAvatar, panelMine, panelMineContent, panelOther,
          panelOtherContent);
    }
    // The message carries the full resource name, for example one ending in id/panel_other.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
