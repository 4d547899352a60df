/*
 * Wraps the large notification layout: a LinearLayout root plus seven required children (an image,
 * four text views and two nested LinearLayouts). inflate loads R.layout.notification_big_layout
 * and delegates to bind, which looks up each child in declaration order. Any missing id aborts
 * with an exception naming it, so every field is non-null on a returned instance.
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

public final class NotificationBigLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverRight;

  @NonNull
  public final TextView notificationBody;

  @NonNull
  public final TextView notificationBtn;

  /**
   * A nested container found under R.id.notification_content. Because the local variable is typed
   * LinearLayout, a view of another type under this id throws ClassCastException at the
   * assignment.
   */
  @NonNull
  public final LinearLayout notificationContent;

  @NonNull
  public final TextView notificationTag;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final LinearLayout notificationTitleHead;

  private NotificationBigLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView coverRight, @NonNull TextView notificationBody,
      @NonNull TextView notificationBtn, @NonNull LinearLayout notificationContent,
      @NonNull TextView notificationTag, @NonNull TextView notificationTitle,
      @NonNull LinearLayout notificationTitleHead) {
    this.rootView = rootView;
    this.coverRight = coverRight;
    this.notificationBody = notificationBody;
    this.notificationBtn = notificationBtn;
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
  public static NotificationBigLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Seven ids are checked in sequence, from coverRight to notification_title_head. If the first
    // four are present but notification_tag is absent, id holds R.id.notification_tag at the
    // break, and that name goes into the message.
    missingId: {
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

      id = R.id.notification_btn;
      TextView notificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (notificationBtn == null) {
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

      // This line is reached only when all seven lookups succeed. The root cast comes last, so a
      // wrong root type surfaces only once every id is present.
      return new NotificationBigLayoutBinding((LinearLayout) rootView, coverRight, notificationBody,
          notificationBtn, notificationContent, notificationTag, notificationTitle,
          notificationTitleHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NotificationBigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view manually. With attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.notification_big_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
