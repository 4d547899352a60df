/*
 * Wraps an inflated act_message_layout tree and holds its fourteen required children, which
 * include the library views NavigationBar, SmileyView and SpanEditText alongside plain widgets.
 * Inflation and binding follow one path: either inflate overload inflates the layout and passes
 * the root to bind. bind then resolves every child in a fixed order before the private constructor
 * runs. No state is shared beyond these final references, which are set once and never reassigned.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.smiley.SmileyView;
import com.tormelin.commonlib.view.SpanEditText;

import reader.changdu.com.reader.R;

public final class ActMessageLayoutBinding implements ViewBinding {
  /**
   * Root view supplied to bind, held as a LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final ImageView chatImgTypeSelected;

  @NonNull
  public final LinearLayout chatLayoutTypeSelected;

  @NonNull
  public final TextView closeService;

  @NonNull
  public final ImageView imagePick;

  /**
   * Typed as plain View, so the lookup for R.id.line succeeds whatever widget class carries that
   * ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ListView lvMore;

  @NonNull
  public final RelativeLayout messageContent;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final LinearLayout panelBottom;

  @NonNull
  public final RecyclerView quickTips;

  @NonNull
  public final SmileyView smileyView;

  @NonNull
  public final SpanEditText smsEdit;

  @NonNull
  public final TextView tvHelpInfo;

  /**
   * Only bind calls this constructor, and only after all fourteen lookups returned non-null, so no
   * field is ever null.
   */
  private ActMessageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSend,
      @NonNull ImageView chatImgTypeSelected, @NonNull LinearLayout chatLayoutTypeSelected,
      @NonNull TextView closeService, @NonNull ImageView imagePick, @NonNull View line,
      @NonNull ListView lvMore, @NonNull RelativeLayout messageContent,
      @NonNull NavigationBar navigationBar, @NonNull LinearLayout panelBottom,
      @NonNull RecyclerView quickTips, @NonNull SmileyView smileyView,
      @NonNull SpanEditText smsEdit, @NonNull TextView tvHelpInfo) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.chatImgTypeSelected = chatImgTypeSelected;
    this.chatLayoutTypeSelected = chatLayoutTypeSelected;
    this.closeService = closeService;
    this.imagePick = imagePick;
    this.line = line;
    this.lvMore = lvMore;
    this.messageContent = messageContent;
    this.navigationBar = navigationBar;
    this.panelBottom = panelBottom;
    this.quickTips = quickTips;
    this.smileyView = smileyView;
    this.smsEdit = smsEdit;
    this.tvHelpInfo = tvHelpInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always given to the inflater as false; passing parent still lets it build
    // matching layout params for the root.
    View root = inflater.inflate(R.layout.act_message_layout, parent, false);
    // A true flag with a null parent fails here, since addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMessageLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // The order of the fourteen lookups decides what is reported. If sms_edit and tv_help_info are
    // both missing, the break after sms_edit fires with id equal to R.id.sms_edit, so tv_help_info
    // is never checked.
    missingId: {
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.chat_img_type_selected;
      ImageView chatImgTypeSelected = ViewBindings.findChildViewById(rootView, id);
      if (chatImgTypeSelected == null) {
        break missingId;
      }

      id = R.id.chat_layout_type_selected;
      LinearLayout chatLayoutTypeSelected = ViewBindings.findChildViewById(rootView, id);
      if (chatLayoutTypeSelected == null) {
        break missingId;
      }

      id = R.id.close_service;
      TextView closeService = ViewBindings.findChildViewById(rootView, id);
      if (closeService == null) {
        break missingId;
      }

      id = R.id.image_pick;
      ImageView imagePick = ViewBindings.findChildViewById(rootView, id);
      if (imagePick == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lv_more;
      ListView lvMore = ViewBindings.findChildViewById(rootView, id);
      if (lvMore == null) {
        break missingId;
      }

      id = R.id.message_content;
      RelativeLayout messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      // The IDs are used exactly as declared, camelCase here and for smileyView, snake_case
      // elsewhere, so renaming one in the layout means changing it here too.
      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.panel_bottom;
      LinearLayout panelBottom = ViewBindings.findChildViewById(rootView, id);
      if (panelBottom == null) {
        break missingId;
      }

      id = R.id.quick_tips;
      RecyclerView quickTips = ViewBindings.findChildViewById(rootView, id);
      if (quickTips == null) {
        break missingId;
      }

      id = R.id.smileyView;
      SmileyView smileyView = ViewBindings.findChildViewById(rootView, id);
      if (smileyView == null) {
        break missingId;
      }

      id = R.id.sms_edit;
      SpanEditText smsEdit = ViewBindings.findChildViewById(rootView, id);
      if (smsEdit == null) {
        break missingId;
      }

      id = R.id.tv_help_info;
      TextView tvHelpInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpInfo == null) {
        break missingId;
      }

      // Runs only once every child is found; the cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ActMessageLayoutBinding((LinearLayout) rootView, btnSend, chatImgTypeSelected,
          chatLayoutTypeSelected, closeService, imagePick, line, lvMore, messageContent,
          navigationBar, panelBottom, quickTips, smileyView, smsEdit, tvHelpInfo);
    }
    // getResourceName turns id into its full name, ending in id/sms_edit in the example above, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
