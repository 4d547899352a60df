/*
 * Binds the reward layout, whose FrameLayout root contains twelve bound views, among them a
 * ConstraintLayout bg, a ViewPager2 named rewards and a Group named rewardPart. Either inflate
 * overload loads R.layout.layout_charge_reward and passes the result to bind. bind resolves the
 * twelve ids in a fixed order and builds the binding through the private constructor. A missing id
 * stops the lookup and throws, so every field of a returned binding is non-null.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.TextViewAdapterItalic;

public final class LayoutChargeRewardBinding implements ViewBinding {
  /**
   * The root is a FrameLayout; getRoot returns it with that type, and bind casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout nested inside the FrameLayout root.
   */
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ImageView close;

  /**
   * dividerLeft and dividerRight are typed as plain View, so the layout may use any view class
   * under those ids.
   */
  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  @NonNull
  public final ImageView iconReward;

  @NonNull
  public final Group rewardPart;

  @NonNull
  public final TextView rewardTitle;

  /**
   * Only the reference is held here; the binding sets no adapter on this ViewPager2.
   */
  @NonNull
  public final ViewPager2 rewards;

  @NonNull
  public final TextView subTitle;

  /**
   * Typed as TextViewAdapterItalic rather than TextView, so the view under the title id must be of
   * that class.
   */
  @NonNull
  public final TextViewAdapterItalic title;

  @NonNull
  public final TextView titleReward;

  private LayoutChargeRewardBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull Space bottomSpace, @NonNull ImageView close, @NonNull View dividerLeft,
      @NonNull View dividerRight, @NonNull ImageView iconReward, @NonNull Group rewardPart,
      @NonNull TextView rewardTitle, @NonNull ViewPager2 rewards, @NonNull TextView subTitle,
      @NonNull TextViewAdapterItalic title, @NonNull TextView titleReward) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomSpace = bottomSpace;
    this.close = close;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.iconReward = iconReward;
    this.rewardPart = rewardPart;
    this.rewardTitle = rewardTitle;
    this.rewards = rewards;
    this.subTitle = subTitle;
    this.title = title;
    this.titleReward = titleReward;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChargeRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated FrameLayout rather than the parent;
    // attaching happens in the next step, only when asked.
    View root = inflater.inflate(R.layout.layout_charge_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChargeRewardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Checks follow declaration order from bg to title_reward; the first null ends the block with
    // id set to that view's id, skipping the constructor.
    missingId: {
      id = R.id.bg;
      ConstraintLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider_left;
      View dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missingId;
      }

      id = R.id.divider_right;
      View dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missingId;
      }

      id = R.id.icon_reward;
      ImageView iconReward = ViewBindings.findChildViewById(rootView, id);
      if (iconReward == null) {
        break missingId;
      }

      id = R.id.reward_part;
      Group rewardPart = ViewBindings.findChildViewById(rootView, id);
      if (rewardPart == null) {
        break missingId;
      }

      id = R.id.reward_title;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      id = R.id.rewards;
      ViewPager2 rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextViewAdapterItalic title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_reward;
      TextView titleReward = ViewBindings.findChildViewById(rootView, id);
      if (titleReward == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new LayoutChargeRewardBinding((FrameLayout) rootView, bg, bottomSpace, close,
          dividerLeft, dividerRight, iconReward, rewardPart, rewardTitle, rewards, subTitle, title,
          titleReward);
    }
    // getResourceName gives a readable name for the missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
