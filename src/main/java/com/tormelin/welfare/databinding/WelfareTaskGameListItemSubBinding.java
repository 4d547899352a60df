/*
 * Binds welfare_task_game_list_item_sub, whose ConstraintLayout root holds title, sub_title and
 * action TextViews, a head RoundedImageView, a state ImageView and a red_point SpaceView. inflate
 * builds the tree and passes it to bind. bind resolves the six ids one by one and constructs the
 * binding only after every lookup succeeds. A missing id ends bind with a NullPointerException
 * carrying that id's resource name.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class WelfareTaskGameListItemSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  /**
   * The layout must declare this exact class, or a subclass, for head. findChildViewById's generic
   * result is cast at the assignment in bind, so a mismatched view type fails there with
   * ClassCastException.
   */
  @NonNull
  public final RoundedImageView head;

  @NonNull
  public final SpaceView redPoint;

  @NonNull
  public final ImageView state;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private WelfareTaskGameListItemSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull RoundedImageView head, @NonNull SpaceView redPoint,
      @NonNull ImageView state, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.head = head;
    this.redPoint = redPoint;
    this.state = state;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareTaskGameListItemSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareTaskGameListItemSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_task_game_list_item_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareTaskGameListItemSubBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      // Ids are checked in alphabetical order (action, head, red_point, state, sub_title, title),
      // so with both title and head missing, the message names head.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.head;
      RoundedImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.red_point;
      SpaceView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WelfareTaskGameListItemSubBinding((ConstraintLayout) rootView, action, head,
          redPoint, state, subTitle, title);
    }
    // This line is reached only through a break, so id here is always the one whose lookup just
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
