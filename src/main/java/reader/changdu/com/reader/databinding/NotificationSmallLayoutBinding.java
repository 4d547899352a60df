/*
 * Wraps the small notification layout, with a LinearLayout root and seven required children: two
 * image views, three text views and two nested LinearLayouts. Both inflate overloads load
 * R.layout.notification_small_layout and finish in bind. bind finds each child by id in
 * declaration order, throws naming the first id it cannot find, and otherwise builds the object.
 * The field set matches NotificationBigLayoutBinding's, except that it has coverLeft where that
 * class has notificationBtn.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class NotificationSmallLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first child bind looks for; if it is absent, the message names coverLeft whatever else is
   * missing.
   */
  @NonNull
  public final ImageView coverLeft;

  @NonNull
  public final ImageView coverRight;

  @NonNull
  public final TextView notificationBody;

  @NonNull
  public final LinearLayout notificationContent;

  @NonNull
  public final TextView notificationTag;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final LinearLayout notificationTitleHead;

  private NotificationSmallLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView coverLeft, @NonNull ImageView coverRight,
      @NonNull TextView notificationBody, @NonNull LinearLayout notificationContent,
      @NonNull TextView notificationTag, @NonNull TextView notificationTitle,
      @NonNull LinearLayout notificationTitleHead) {
    this.rootView = rootView;
    this.coverLeft = coverLeft;
    this.coverRight = coverRight;
    this.notificationBody = notificationBody;
    this.notificationContent = notificationContent;
    this.notificationTag = notificationTag;
    this.notificationTitle = notificationTitle;
    this.notificationTitleHead = notificationTitleHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSmallLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Each lookup overwrites id before it searches. If coverLeft, coverRight and notification_body
    // are found but notification_content is not, the block ends with id equal to
    // R.id.notification_content, and that name goes into the message.
    missingId: {
      id = R.id.coverLeft;
      ImageView coverLeft = ViewBindings.findChildViewById(rootView, id);
      if (coverLeft == null) {
        break missingId;
      }

      id = R.id.coverRight;
      ImageView coverRight = ViewBindings.findChildViewById(rootView, id);
      if (coverRight == null) {
        break missingId;
      }

      id = R.id.notification_body;
      TextView notificationBody = ViewBindings.findChildViewById(rootView, id);
      if (notificationBody == null) {
        break missingId;
      }

      id = R.id.notification_content;
      LinearLayout notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.notification_tag;
      TextView notificationTag = ViewBindings.findChildViewById(rootView, id);
      if (notificationTag == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.notification_title_head;
      LinearLayout notificationTitleHead = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitleHead == null) {
        break missingId;
      }

      // Reached only after all seven children are found. The root cast to LinearLayout is the last
      // step that can fail.
      return new NotificationSmallLayoutBinding((LinearLayout) rootView, coverLeft, coverRight,
          notificationBody, notificationContent, notificationTag, notificationTitle,
          notificationTitleHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NotificationSmallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is told not to attach. addView on parent is the only attachment, so a null parent
    // is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.notification_small_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
