/*
 * Wraps the small sign-in notification layout, with a FrameLayout root, text views for the app
 * name, content, sub content and time, and two image views. inflate loads
 * R.layout.notification_sign_small and passes it to bind. bind looks up six children by id and
 * uses the root itself for the rootViewId field. A missing id throws with the id's name, and a
 * complete layout yields an object whose rootViewId and getRoot() are the same view.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class NotificationSignSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView rightImgView;

  /**
   * The same object as rootView: bind assigns it by casting the root rather than by searching.
   * That search only looks below the root, so no missing-id check applies to this field.
   */
  @NonNull
  public final FrameLayout rootViewId;

  @NonNull
  public final TextView subContent;

  @NonNull
  public final TextView time;

  private NotificationSignSmallBinding(@NonNull FrameLayout rootView, @NonNull TextView appName,
      @NonNull ImageView background, @NonNull TextView content, @NonNull ImageView rightImgView,
      @NonNull FrameLayout rootViewId, @NonNull TextView subContent, @NonNull TextView time) {
    this.rootView = rootView;
    this.appName = appName;
    this.background = background;
    this.content = content;
    this.rightImgView = rightImgView;
    this.rootViewId = rootViewId;
    this.subContent = subContent;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSignSmallBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Ids are tried in order: appName, background, content, rightImgView, subContent, time. If
    // content is absent, the loop breaks with id equal to R.id.content, and the later checks never
    // run.
    missingId: {
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.rightImgView;
      ImageView rightImgView = ViewBindings.findChildViewById(rootView, id);
      if (rightImgView == null) {
        break missingId;
      }

      // This cast runs between the lookups, after rightImgView and before subContent. A root that
      // is not a FrameLayout therefore throws ClassCastException before subContent and time are
      // tried.
      FrameLayout rootViewId = (FrameLayout) rootView;

      id = R.id.subContent;
      TextView subContent = ViewBindings.findChildViewById(rootView, id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new NotificationSignSmallBinding((FrameLayout) rootView, appName, background, content,
          rightImgView, rootViewId, subContent, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NotificationSignSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSignSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView, so attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.notification_sign_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
