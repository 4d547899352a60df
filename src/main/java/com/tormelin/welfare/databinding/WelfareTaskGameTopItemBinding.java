/*
 * Binds welfare_task_game_top_item: a ConstraintLayout root with a bg ImageView, a head
 * RoundedImageView, name and play TextViews, and two SpaceViews, bg_play and red_point. inflate
 * produces the tree, and bind resolves the six children in id order. It returns a binding whose
 * fields are all set or throws for the first absent id. It shares the head and red_point ids with
 * the list sub-item binding, and each binding finds them only within its own root.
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

public final class WelfareTaskGameTopItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final SpaceView bgPlay;

  @NonNull
  public final RoundedImageView head;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView play;

  @NonNull
  public final SpaceView redPoint;

  private WelfareTaskGameTopItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull SpaceView bgPlay, @NonNull RoundedImageView head, @NonNull TextView name,
      @NonNull TextView play, @NonNull SpaceView redPoint) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgPlay = bgPlay;
    this.head = head;
    this.name = name;
    this.play = play;
    this.redPoint = redPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareTaskGameTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params come only from the layout file, and the caller
    // attaching it later decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareTaskGameTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so a null parent combined with attachToParent true
    // throws there rather than inside the inflater.
    View root = inflater.inflate(R.layout.welfare_task_game_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareTaskGameTopItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      // If bg_play is missing while bg exists, the block exits at the second check with id set to
      // R.id.bg_play, and head, name, play and red_point are never looked up.
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_play;
      SpaceView bgPlay = ViewBindings.findChildViewById(rootView, id);
      if (bgPlay == null) {
        break missingId;
      }

      id = R.id.head;
      RoundedImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.play;
      TextView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.red_point;
      SpaceView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      // All six views are passed by position. bgPlay and redPoint share the SpaceView type, as
      // name and play share TextView, so swapping either pair would still compile.
      return new WelfareTaskGameTopItemBinding((ConstraintLayout) rootView, bg, bgPlay, head, name,
          play, redPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
