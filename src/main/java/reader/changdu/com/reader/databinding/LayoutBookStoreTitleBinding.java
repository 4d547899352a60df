/*
 * Wraps the view tree of layout_book_store_title and exposes four typed descendant views: the same
 * three as the title_1 binding plus an AsyncViewStub. inflate produces the tree and forwards it to
 * bind. bind resolves the ids in alphabetical order of their names and builds the binding only
 * when all four are present. Otherwise it throws an exception that names the first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.frame.inflate.AsyncViewStub;

import reader.changdu.com.reader.R;

public final class LayoutBookStoreTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView countView;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  @NonNull
  public final AsyncViewStub watchAdGroup;

  private LayoutBookStoreTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView countView, @NonNull TextView more, @NonNull TextView title,
      @NonNull AsyncViewStub watchAdGroup) {
    this.rootView = rootView;
    this.countView = countView;
    this.more = more;
    this.title = title;
    this.watchAdGroup = watchAdGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookStoreTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookStoreTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the returned view is the layout root itself, which is what
    // bind expects to receive.
    View root = inflater.inflate(R.layout.layout_book_store_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookStoreTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.count_view;
      CountdownView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The lookup is generic, so the result is cast to AsyncViewStub on assignment. A view of
      // another type under this id raises ClassCastException here rather than giving null.
      id = R.id.watch_ad_group;
      AsyncViewStub watchAdGroup = ViewBindings.findChildViewById(rootView, id);
      if (watchAdGroup == null) {
        break missingId;
      }

      return new LayoutBookStoreTitleBinding((ConstraintLayout) rootView, countView, more, title,
          watchAdGroup);
    }
    // Example: if title exists but watch_ad_group does not, id still holds R.id.watch_ad_group at
    // the break. The message then ends with that id's resource name in package:id/entry form, not
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
