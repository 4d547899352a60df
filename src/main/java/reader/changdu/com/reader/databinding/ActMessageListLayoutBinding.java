/*
 * Wraps act_message_list_layout and exposes its two required children, a SwipeRecyclerView and a
 * NavigationBar. Inflation goes through bind, which checks both IDs before building the object.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import reader.changdu.com.reader.R;

public final class ActMessageListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRecyclerView messageList;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Reached only from bind after both lookups are non-null.
   */
  private ActMessageListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRecyclerView messageList, @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.messageList = messageList;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; parent only supplies layout params.
    View root = inflater.inflate(R.layout.act_message_list_layout, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMessageListLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // message_list is checked first. If it is absent, the block ends at once with id equal to
    // R.id.message_list, even if navigationBar is missing too.
    missingId: {
      id = R.id.message_list;
      SwipeRecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ActMessageListLayoutBinding((LinearLayout) rootView, messageList, navigationBar);
    }
    // Resolves the failing ID to its full name, ending in id/message_list, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
