/*
 * Binds the pop_reward_book_layout: under a LinearLayout root it holds the texts banlance,
 * doReward and title, a divider, an ExpandableHeightGridView rewardList and an AutoScrollViewPager
 * rewardRemark. mainRoot is not a separate child but the root itself, so mainRoot and getRoot
 * return the same object. bind checks six ids in a fixed order and throws, naming the first id it
 * cannot find. inflate builds the layout and then delegates to bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.AutoScrollViewPager;
import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class PopRewardBookLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView banlance;

  /**
   * Typed as a plain View, so a view of any class with id divider satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView doReward;

  /**
   * The same object as rootView: bind sets it from the root cast, not from an id lookup.
   */
  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final ExpandableHeightGridView rewardList;

  /**
   * If the view under reward_remark is not an AutoScrollViewPager, the typed assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AutoScrollViewPager rewardRemark;

  @NonNull
  public final TextView title;

  private PopRewardBookLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView banlance,
      @NonNull View divider, @NonNull TextView doReward, @NonNull LinearLayout mainRoot,
      @NonNull ExpandableHeightGridView rewardList, @NonNull AutoScrollViewPager rewardRemark,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.banlance = banlance;
    this.divider = divider;
    this.doReward = doReward;
    this.mainRoot = mainRoot;
    this.rewardList = rewardList;
    this.rewardRemark = rewardRemark;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopRewardBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopRewardBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true the view is added through addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_reward_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRewardBookLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The lookups go in the order banlance, divider, do_reward, reward_list, reward_remark, title;
    // if, say, do_reward is absent, the block is left with id equal to R.id.do_reward and
    // reward_list is never checked.
    missingId: {
      id = R.id.banlance;
      TextView banlance = ViewBindings.findChildViewById(rootView, id);
      if (banlance == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.do_reward;
      TextView doReward = ViewBindings.findChildViewById(rootView, id);
      if (doReward == null) {
        break missingId;
      }

      // No lookup here: the root is reused as mainRoot, so this step cannot fail and leaves id
      // unchanged. The cast throws ClassCastException if the root is not a LinearLayout, before
      // the later lookups run.
      LinearLayout mainRoot = (LinearLayout) rootView;

      id = R.id.reward_list;
      ExpandableHeightGridView rewardList = ViewBindings.findChildViewById(rootView, id);
      if (rewardList == null) {
        break missingId;
      }

      id = R.id.reward_remark;
      AutoScrollViewPager rewardRemark = ViewBindings.findChildViewById(rootView, id);
      if (rewardRemark == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and mainRoot refer to the same LinearLayout here.
      return new PopRewardBookLayoutBinding((LinearLayout) rootView, banlance, divider, doReward,
          mainRoot, rewardList, rewardRemark, title);
    }
    // Turns the failing id into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
