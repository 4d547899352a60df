/*
 * Binds grid_item_reward_layout: a LinearLayout root with a content TextView and a RelativeLayout
 * named mainRoot. The inflate overloads produce the tree and call bind. bind resolves the two
 * children by id and either returns the holder or throws, naming the first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class GridItemRewardLayoutBinding implements ViewBinding {
  /**
   * The outer LinearLayout, returned by getRoot; it is distinct from the mainRoot field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Despite its name, this is a child found by id under the root, not the root returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout mainRoot;

  private GridItemRewardLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull RelativeLayout mainRoot) {
    this.rootView = rootView;
    this.content = content;
    this.mainRoot = mainRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemRewardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemRewardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step, so the view handed to
    // bind is always the inflated root.
    View root = inflater.inflate(R.layout.grid_item_reward_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemRewardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // content is looked up first, then mainRoot; whichever fails first leaves its id in id and
    // ends the block early.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.mainRoot;
      RelativeLayout mainRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainRoot == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other type raises
      // ClassCastException here.
      return new GridItemRewardLayoutBinding((LinearLayout) rootView, content, mainRoot);
    }
    // The message carries the full resource name of the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
