/*
 * Binds the views of the act_reward_chapter_layout resource to typed public final fields, so
 * callers reach them without their own findViewById calls. Either inflate overload inflates the
 * layout and passes the new root to bind. bind looks up each of the 17 required child ids in a
 * fixed order and calls the private constructor only when every lookup succeeds. If any lookup
 * returns null, bind stops at that id and throws a NullPointerException naming its resource, so a
 * binding that is returned never holds a null field.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.view.ExpandableHeightGridView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.orient.tea.barragephoto.ui.BarrageView;

import reader.changdu.com.reader.R;

public final class ActRewardChapterLayoutBinding implements ViewBinding {
  /**
   * The layout root itself. bind gets it by casting its argument, not by an id lookup, and getRoot
   * returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addChapterNum;

  @NonNull
  public final ImageView addRules;

  @NonNull
  public final TextView banlance;

  @NonNull
  public final BarrageView barrage;

  @NonNull
  public final RoundedImageView bookCover;

  @NonNull
  public final ImageView closeRule;

  @NonNull
  public final TextView dashangDatailsInfo;

  @NonNull
  public final ImageView dmSwitch;

  @NonNull
  public final TextView doReward;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final ExpandableHeightGridView rewardList;

  @NonNull
  public final TextView ruleContent;

  @NonNull
  public final LinearLayout ruleGroup;

  @NonNull
  public final RelativeLayout ruleRoot;

  @NonNull
  public final RelativeLayout todayAddNumGroup;

  @NonNull
  public final RelativeLayout todayTotalNumGroup;

  @NonNull
  public final TextView totalAddNum;

  /**
   * Private, so bind is the only way to build an instance, and bind reaches this call only after
   * all 17 lookups have returned non-null.
   */
  private ActRewardChapterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addChapterNum, @NonNull ImageView addRules, @NonNull TextView banlance,
      @NonNull BarrageView barrage, @NonNull RoundedImageView bookCover,
      @NonNull ImageView closeRule, @NonNull TextView dashangDatailsInfo,
      @NonNull ImageView dmSwitch, @NonNull TextView doReward, @NonNull NavigationBar navigationBar,
      @NonNull ExpandableHeightGridView rewardList, @NonNull TextView ruleContent,
      @NonNull LinearLayout ruleGroup, @NonNull RelativeLayout ruleRoot,
      @NonNull RelativeLayout todayAddNumGroup, @NonNull RelativeLayout todayTotalNumGroup,
      @NonNull TextView totalAddNum) {
    this.rootView = rootView;
    this.addChapterNum = addChapterNum;
    this.addRules = addRules;
    this.banlance = banlance;
    this.barrage = barrage;
    this.bookCover = bookCover;
    this.closeRule = closeRule;
    this.dashangDatailsInfo = dashangDatailsInfo;
    this.dmSwitch = dmSwitch;
    this.doReward = doReward;
    this.navigationBar = navigationBar;
    this.rewardList = rewardList;
    this.ruleContent = ruleContent;
    this.ruleGroup = ruleGroup;
    this.ruleRoot = ruleRoot;
    this.todayAddNumGroup = todayAddNumGroup;
    this.todayTotalNumGroup = todayTotalNumGroup;
    this.totalAddNum = totalAddNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout the binding was built on, which is the view a caller places on
    // screen.
    return rootView;
  }

  @NonNull
  public static ActRewardChapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRewardChapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and passes parent only so the inflater can build layout params
    // for the root. Attaching, if requested, is done in the next step. With attachToParent true
    // the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.act_reward_chapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only the inflated tree under root, not the rest of parent.
    return bind(root);
  }

  @NonNull
  public static ActRewardChapterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. For
    // example, if add_rules is absent, id equals R.id.add_rules, the lookups after it are never
    // tried, and the message names that resource.
    missingId: {
      id = R.id.add_chapter_num;
      TextView addChapterNum = ViewBindings.findChildViewById(rootView, id);
      if (addChapterNum == null) {
        break missingId;
      }

      id = R.id.add_rules;
      ImageView addRules = ViewBindings.findChildViewById(rootView, id);
      if (addRules == null) {
        break missingId;
      }

      id = R.id.banlance;
      TextView banlance = ViewBindings.findChildViewById(rootView, id);
      if (banlance == null) {
        break missingId;
      }

      id = R.id.barrage;
      BarrageView barrage = ViewBindings.findChildViewById(rootView, id);
      if (barrage == null) {
        break missingId;
      }

      id = R.id.book_cover;
      RoundedImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.close_rule;
      ImageView closeRule = ViewBindings.findChildViewById(rootView, id);
      if (closeRule == null) {
        break missingId;
      }

      id = R.id.dashang_datails_info;
      TextView dashangDatailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (dashangDatailsInfo == null) {
        break missingId;
      }

      id = R.id.dm_switch;
      ImageView dmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dmSwitch == null) {
        break missingId;
      }

      id = R.id.do_reward;
      TextView doReward = ViewBindings.findChildViewById(rootView, id);
      if (doReward == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.reward_list;
      ExpandableHeightGridView rewardList = ViewBindings.findChildViewById(rootView, id);
      if (rewardList == null) {
        break missingId;
      }

      id = R.id.rule_content;
      TextView ruleContent = ViewBindings.findChildViewById(rootView, id);
      if (ruleContent == null) {
        break missingId;
      }

      id = R.id.rule_group;
      LinearLayout ruleGroup = ViewBindings.findChildViewById(rootView, id);
      if (ruleGroup == null) {
        break missingId;
      }

      id = R.id.rule_root;
      RelativeLayout ruleRoot = ViewBindings.findChildViewById(rootView, id);
      if (ruleRoot == null) {
        break missingId;
      }

      // The id must match the layout exactly, including its double underscore.
      id = R.id.today_add_num__group;
      RelativeLayout todayAddNumGroup = ViewBindings.findChildViewById(rootView, id);
      if (todayAddNumGroup == null) {
        break missingId;
      }

      id = R.id.today_total_num_group;
      RelativeLayout todayTotalNumGroup = ViewBindings.findChildViewById(rootView, id);
      if (todayTotalNumGroup == null) {
        break missingId;
      }

      id = R.id.total_add_num;
      TextView totalAddNum = ViewBindings.findChildViewById(rootView, id);
      if (totalAddNum == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type throws
      // ClassCastException here, even when all children were found.
      return new ActRewardChapterLayoutBinding((RelativeLayout) rootView, addChapterNum, addRules,
          banlance, barrage, bookCover, closeRule, dashangDatailsInfo, dmSwitch, doReward,
          navigationBar, rewardList, ruleContent, ruleGroup, ruleRoot, todayAddNumGroup,
          todayTotalNumGroup, totalAddNum);
    }
    // Reached only through a break. getResourceName turns the stored int id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning null, surfaces the missing id at bind time instead of at
    // a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
