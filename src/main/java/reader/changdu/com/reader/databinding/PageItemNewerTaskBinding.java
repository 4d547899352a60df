/*
 * Maps the page_item_newer_task layout onto eleven required child views under a FrameLayout root:
 * seven text views, two LinearLayout panels, an image and an ExpandableHeightGridView for the
 * day's task entries. inflate builds the view tree and hands it to bind. bind looks the children
 * up one at a time in a fixed order and returns a binding only when every one of them exists;
 * otherwise it throws with the name of the first absent id. The fields are final and set once in
 * the private constructor, so a binding never changes which views it points at.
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

import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class PageItemNewerTaskBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to FrameLayout before storing it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final LinearLayout bgDayTaskItem;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final TextView daySubTitle;

  /**
   * If the view with id day_task_items is not an ExpandableHeightGridView, the typed assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ExpandableHeightGridView dayTaskItems;

  @NonNull
  public final TextView dayTaskTitle;

  @NonNull
  public final TextView dayTitle;

  @NonNull
  public final TextView endTip;

  @NonNull
  public final LinearLayout panelTask;

  @NonNull
  public final ImageView showTypeImg;

  @NonNull
  public final TextView txtTaskState;

  /**
   * Private, so instances come only from bind, which passes the constructor only views it has
   * actually found.
   */
  private PageItemNewerTaskBinding(@NonNull FrameLayout rootView, @NonNull TextView action,
      @NonNull LinearLayout bgDayTaskItem, @NonNull TextView dayLabel,
      @NonNull TextView daySubTitle, @NonNull ExpandableHeightGridView dayTaskItems,
      @NonNull TextView dayTaskTitle, @NonNull TextView dayTitle, @NonNull TextView endTip,
      @NonNull LinearLayout panelTask, @NonNull ImageView showTypeImg,
      @NonNull TextView txtTaskState) {
    this.rootView = rootView;
    this.action = action;
    this.bgDayTaskItem = bgDayTaskItem;
    this.dayLabel = dayLabel;
    this.daySubTitle = daySubTitle;
    this.dayTaskItems = dayTaskItems;
    this.dayTaskTitle = dayTaskTitle;
    this.dayTitle = dayTitle;
    this.endTip = endTip;
    this.panelTask = panelTask;
    this.showTypeImg = showTypeImg;
    this.txtTaskState = txtTaskState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemNewerTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemNewerTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; attaching happens below through addView, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(reader.changdu.com.reader.R.layout.page_item_newer_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemNewerTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in the order action, bg_day_task_item, day_label, day_subTitle, day_task_items,
    // day_task_title, day_title, end_tip, panel_task, show_type_img, txt_task_state. For example,
    // if the first seven are found and end_tip is not, break leaves id at R.id.end_tip, and
    // panel_task and the views after it are never looked up.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bg_day_task_item;
      LinearLayout bgDayTaskItem = ViewBindings.findChildViewById(rootView, id);
      if (bgDayTaskItem == null) {
        break missingId;
      }

      id = R.id.day_label;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.day_subTitle;
      TextView daySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (daySubTitle == null) {
        break missingId;
      }

      id = R.id.day_task_items;
      ExpandableHeightGridView dayTaskItems = ViewBindings.findChildViewById(rootView, id);
      if (dayTaskItems == null) {
        break missingId;
      }

      id = R.id.day_task_title;
      TextView dayTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTaskTitle == null) {
        break missingId;
      }

      id = R.id.day_title;
      TextView dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTitle == null) {
        break missingId;
      }

      id = R.id.end_tip;
      TextView endTip = ViewBindings.findChildViewById(rootView, id);
      if (endTip == null) {
        break missingId;
      }

      id = R.id.panel_task;
      LinearLayout panelTask = ViewBindings.findChildViewById(rootView, id);
      if (panelTask == null) {
        break missingId;
      }

      id = R.id.show_type_img;
      ImageView showTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (showTypeImg == null) {
        break missingId;
      }

      id = R.id.txt_task_state;
      TextView txtTaskState = ViewBindings.findChildViewById(rootView, id);
      if (txtTaskState == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a FrameLayout.
      return new PageItemNewerTaskBinding((FrameLayout) rootView, action, bgDayTaskItem, dayLabel,
          daySubTitle, dayTaskItems, dayTaskTitle, dayTitle, endTip, panelTask, showTypeImg,
          txtTaskState);
    }
    // Resolves the failing id recorded before the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
