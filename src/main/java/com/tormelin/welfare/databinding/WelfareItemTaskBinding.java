/*
 * View binding for the welfare_item_task layout, whose root must be a ConstraintLayout. It
 * inflates the layout or wraps an existing root, finds the seven required children by id and keeps
 * them in final fields. bind checks them in a fixed order and throws a NullPointerException naming
 * the resource of the first id not found. Three of the children are ViewStubs, kept as stubs
 * rather than as the views they may later inflate into.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;

public final class WelfareItemTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  /**
   * ViewStub.inflate replaces the stub in its parent, so after inflating, this field still refers
   * to the detached stub; the inflated view is the one that inflate returns.
   */
  @NonNull
  public final ViewStub dailyTaskStub;

  @NonNull
  public final ViewStub playGameStub;

  @NonNull
  public final ViewStub readBookStub;

  /**
   * The reward RecyclerView; its adapter and layout manager are not set here.
   */
  @NonNull
  public final RecyclerView rewardList;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  private WelfareItemTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull ViewStub dailyTaskStub, @NonNull ViewStub playGameStub,
      @NonNull ViewStub readBookStub, @NonNull RecyclerView rewardList,
      @NonNull TextView subTitleTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.action = action;
    this.dailyTaskStub = dailyTaskStub;
    this.playGameStub = playGameStub;
    this.readBookStub = readBookStub;
    this.rewardList = rewardList;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params built for the parent, if one is given, and is attached only
    // through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.welfare_item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareItemTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming the missing view for the error below.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.daily_task_stub;
      // A stub that has already inflated is no longer in the tree under this id, so binding such a
      // root can fail at this lookup.
      ViewStub dailyTaskStub = ViewBindings.findChildViewById(rootView, id);
      if (dailyTaskStub == null) {
        break missingId;
      }

      id = R.id.play_game_stub;
      ViewStub playGameStub = ViewBindings.findChildViewById(rootView, id);
      if (playGameStub == null) {
        break missingId;
      }

      id = R.id.read_book_stub;
      ViewStub readBookStub = ViewBindings.findChildViewById(rootView, id);
      if (readBookStub == null) {
        break missingId;
      }

      id = R.id.reward_list;
      RecyclerView rewardList = ViewBindings.findChildViewById(rootView, id);
      if (rewardList == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new WelfareItemTaskBinding((ConstraintLayout) rootView, action, dailyTaskStub,
          playGameStub, readBookStub, rewardList, subTitleTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
