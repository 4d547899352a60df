/*
 * Binds the list_item_msg_system_note layout, a FrameLayout root wrapping one text view. The
 * inflate overloads build the tree and delegate to bind. bind either returns a binding holding the
 * root and the content child or throws when that child cannot be found.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ListItemMsgSystemNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only required child, so its id is the only one that can appear in the exception.
   */
  @NonNull
  public final TextView content;

  private ListItemMsgSystemNoteBinding(@NonNull FrameLayout rootView, @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMsgSystemNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMsgSystemNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. When attachToParent is true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.list_item_msg_system_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMsgSystemNoteBinding bind(@NonNull View rootView) {
    int id;
    // If content is absent, the break leaves id at R.id.content and skips the constructor call.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ListItemMsgSystemNoteBinding((FrameLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
