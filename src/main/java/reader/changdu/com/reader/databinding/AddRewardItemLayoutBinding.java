/*
 * Binds a reward item layout with a ConstraintLayout root. It holds three UserHeadView slots, a
 * Group, an arrow and a fire ImageView, a CountdownView and a title. bind resolves the eight
 * children by id in a fixed order and stops at the first absent one with a NullPointerException
 * naming it. The root appears twice, through getRoot and as addChapterRewardGroup, because both
 * hold the same view.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class AddRewardItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind assigns it from the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout addChapterRewardGroup;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so changing it
   * affects several views at once.
   */
  @NonNull
  public final Group headerGroup;

  @NonNull
  public final ImageView rewardArrow;

  @NonNull
  public final UserHeadView rewardHeader1;

  @NonNull
  public final UserHeadView rewardHeader2;

  @NonNull
  public final UserHeadView rewardHeader3;

  @NonNull
  public final ImageView rewardHeaderFire;

  @NonNull
  public final CountdownView rewardRemainTime;

  @NonNull
  public final TextView rewardTitle;

  private AddRewardItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addChapterRewardGroup, @NonNull Group headerGroup,
      @NonNull ImageView rewardArrow, @NonNull UserHeadView rewardHeader1,
      @NonNull UserHeadView rewardHeader2, @NonNull UserHeadView rewardHeader3,
      @NonNull ImageView rewardHeaderFire, @NonNull CountdownView rewardRemainTime,
      @NonNull TextView rewardTitle) {
    this.rootView = rootView;
    this.addChapterRewardGroup = addChapterRewardGroup;
    this.headerGroup = headerGroup;
    this.rewardArrow = rewardArrow;
    this.rewardHeader1 = rewardHeader1;
    this.rewardHeader2 = rewardHeader2;
    this.rewardHeader3 = rewardHeader3;
    this.rewardHeaderFire = rewardHeaderFire;
    this.rewardRemainTime = rewardRemainTime;
    this.rewardTitle = rewardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRewardItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddRewardItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; when attachToParent is true, addView is called
    // on it, so it must not be null.
    View root = inflater.inflate(R.layout.add_reward_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddRewardItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is taken from the root directly because the lookups below skip the root view itself;
      // the cast fails if the root is not a ConstraintLayout.
      ConstraintLayout addChapterRewardGroup = (ConstraintLayout) rootView;

      // From here on, each id is assigned before its lookup so that a break leaves the first
      // absent id. For example, if rewardHeader2 is missing, rewardHeader3 through rewardTitle are
      // not checked and the message names rewardHeader2.
      id = R.id.headerGroup;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.rewardArrow;
      ImageView rewardArrow = ViewBindings.findChildViewById(rootView, id);
      if (rewardArrow == null) {
        break missingId;
      }

      id = R.id.rewardHeader1;
      UserHeadView rewardHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (rewardHeader1 == null) {
        break missingId;
      }

      id = R.id.rewardHeader2;
      UserHeadView rewardHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (rewardHeader2 == null) {
        break missingId;
      }

      id = R.id.rewardHeader3;
      UserHeadView rewardHeader3 = ViewBindings.findChildViewById(rootView, id);
      if (rewardHeader3 == null) {
        break missingId;
      }

      id = R.id.rewardHeaderFire;
      ImageView rewardHeaderFire = ViewBindings.findChildViewById(rootView, id);
      if (rewardHeaderFire == null) {
        break missingId;
      }

      id = R.id.rewardRemainTime;
      CountdownView rewardRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (rewardRemainTime == null) {
        break missingId;
      }

      id = R.id.rewardTitle;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already stored as
      // addChapterRewardGroup.
      return new AddRewardItemLayoutBinding((ConstraintLayout) rootView, addChapterRewardGroup,
          headerGroup, rewardArrow, rewardHeader1, rewardHeader2, rewardHeader3, rewardHeaderFire,
          rewardRemainTime, rewardTitle);
    }
    // The failing id is converted to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
