/*
 * Binds the list_item_msg_root layout. Its LinearLayout root holds two UserHeadView avatars, a
 * send ImageView, time and title text views, two FrameLayouts and two nested LinearLayouts.
 * inflate builds the tree and passes it to bind, and bind can also be called on a root inflated
 * elsewhere. bind requires all nine children and stops at the first absent one, throwing with its
 * resource name. Ids written with underscores in the layout, such as btn_send, panel_chats and
 * panel_msg_content, are stored in camelCase fields, but the message uses the underscored resource
 * name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class ListItemMsgRootBinding implements ViewBinding {
  /**
   * Private, exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final TextView invTime;

  /**
   * Both avatar fields use the UserHeadView type, so the layout must declare these ids on views of
   * that class.
   */
  @NonNull
  public final UserHeadView mineAvatar;

  @NonNull
  public final FrameLayout msgBackground;

  @NonNull
  public final FrameLayout msgContent;

  @NonNull
  public final TextView msgTitle;

  @NonNull
  public final UserHeadView otherAvatar;

  @NonNull
  public final LinearLayout panelChats;

  @NonNull
  public final LinearLayout panelMsgContent;

  /**
   * The constructor only stores references. Every argument has been checked for null in bind
   * before it is called.
   */
  private ListItemMsgRootBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSend,
      @NonNull TextView invTime, @NonNull UserHeadView mineAvatar,
      @NonNull FrameLayout msgBackground, @NonNull FrameLayout msgContent,
      @NonNull TextView msgTitle, @NonNull UserHeadView otherAvatar,
      @NonNull LinearLayout panelChats, @NonNull LinearLayout panelMsgContent) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.invTime = invTime;
    this.mineAvatar = mineAvatar;
    this.msgBackground = msgBackground;
    this.msgContent = msgContent;
    this.msgTitle = msgTitle;
    this.otherAvatar = otherAvatar;
    this.panelChats = panelChats;
    this.panelMsgContent = panelMsgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMsgRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMsgRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of the parent's
    // type. attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.list_item_msg_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMsgRootBinding bind(@NonNull View rootView) {
    int id;
    // Checks run from btn_send through panel_msg_content. Each id is stored before its lookup, so
    // on a break id identifies the first missing child, and findChildViewById does not consider
    // the root itself.
    missingId: {
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.invTime;
      TextView invTime = ViewBindings.findChildViewById(rootView, id);
      if (invTime == null) {
        break missingId;
      }

      id = R.id.mineAvatar;
      // The result is assigned without a cast. If the view found under this id is not a
      // UserHeadView, a ClassCastException is thrown at this assignment rather than a missing-view
      // error.
      UserHeadView mineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mineAvatar == null) {
        break missingId;
      }

      id = R.id.msgBackground;
      FrameLayout msgBackground = ViewBindings.findChildViewById(rootView, id);
      if (msgBackground == null) {
        break missingId;
      }

      id = R.id.msgContent;
      FrameLayout msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msgTitle;
      TextView msgTitle = ViewBindings.findChildViewById(rootView, id);
      if (msgTitle == null) {
        break missingId;
      }

      id = R.id.otherAvatar;
      UserHeadView otherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (otherAvatar == null) {
        break missingId;
      }

      id = R.id.panel_chats;
      LinearLayout panelChats = ViewBindings.findChildViewById(rootView, id);
      if (panelChats == null) {
        break missingId;
      }

      id = R.id.panel_msg_content;
      LinearLayout panelMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (panelMsgContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListItemMsgRootBinding((LinearLayout) rootView, btnSend, invTime, mineAvatar,
          msgBackground, msgContent, msgTitle, otherAvatar, panelChats, panelMsgContent);
    }
    // For example, if only btn_send is missing, the message ends with ":id/btn_send" rather than
    // the field name btnSend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
