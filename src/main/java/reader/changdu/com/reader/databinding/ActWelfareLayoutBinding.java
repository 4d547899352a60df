/*
 * Holds typed references to the views of the act_welfare_layout resource so callers reach them
 * without repeated lookups. Both inflate methods end in bind, and callers may also pass an already
 * inflated root to bind directly. bind looks up each of the 35 child views by id in a fixed order
 * and only then calls the private constructor. The object keeps the root FrameLayout and every
 * child as final fields, so the references are fixed for its lifetime. If any expected view is
 * absent, binding fails with an exception naming the first missing id rather than returning a
 * partly filled object.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.view.AdapterHeightViewPager;
import com.tormelin.commonlib.view.AutoScrollViewPager;
import com.tormelin.commonlib.view.ExpandableHeightGridView;
import com.tormelin.commonlib.view.ExpandableHeightRecyclerView;

import reader.changdu.com.reader.R;

/**
 * Each instance wraps one view tree. Calling bind twice on the same root gives two objects whose
 * fields point at the same views.
 */
public final class ActWelfareLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its FrameLayout type
   * rather than plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addShelf;

  @NonNull
  public final ImageView bgNewerHead;

  @NonNull
  public final LinearLayout bgPreview;

  @NonNull
  public final LinearLayout bgWelfareItems;

  /**
   * Three pager fields use three different classes: bookList, preAnnounce and taskPager. bind's
   * typed locals mean a view in the layout that does not match the declared class fails with a
   * ClassCastException during binding, not later at first use.
   */
  @NonNull
  public final ViewPager bookList;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView bookNote;

  @NonNull
  public final ExpandableHeightRecyclerView categories;

  @NonNull
  public final TextView categorySubTitle;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final ImageView dailyNotifyState;

  @NonNull
  public final TextView dailyTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView endTip;

  @NonNull
  public final TextView giftTitle;

  @NonNull
  public final ImageView greedImg;

  @NonNull
  public final ExpandableHeightGridView gridWelfareItem;

  /**
   * Typed as plain View, so only View methods are available here without a cast, and any view
   * class under head_bg satisfies bind.
   */
  @NonNull
  public final View headBg;

  @NonNull
  public final TextView moreCategories;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView pickGift;

  @NonNull
  public final AutoScrollViewPager preAnnounce;

  @NonNull
  public final TextView readNow;

  @NonNull
  public final TextView remainMsg;

  @NonNull
  public final TextView remainTime;

  /**
   * A ScrollView holds a single direct child. The views bound here can sit anywhere under the
   * root, and the lookup does not depend on nesting depth.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final FrameLayout step1Newer;

  @NonNull
  public final TextView step1Title;

  @NonNull
  public final FrameLayout step2Newer;

  @NonNull
  public final TextView step2SubTitle;

  @NonNull
  public final TextView step2Title;

  @NonNull
  public final LinearLayout step3Newer;

  @NonNull
  public final TextView step3Title;

  @NonNull
  public final AdapterHeightViewPager taskPager;

  @NonNull
  public final TextView titlePreview;

  /**
   * Only bind calls this constructor, which is what keeps the fields non-null. Many parameters
   * share a type, such as the TextViews, so swapping two arguments in the call at the end of bind
   * would still compile but would attach the wrong views to the fields.
   */
  private ActWelfareLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView addShelf,
      @NonNull ImageView bgNewerHead, @NonNull LinearLayout bgPreview,
      @NonNull LinearLayout bgWelfareItems, @NonNull ViewPager bookList,
      @NonNull TextView bookName, @NonNull TextView bookNote,
      @NonNull ExpandableHeightRecyclerView categories, @NonNull TextView categorySubTitle,
      @NonNull TextView categoryTitle, @NonNull ImageView dailyNotifyState,
      @NonNull TextView dailyTitle, @NonNull TextView description, @NonNull TextView endTip,
      @NonNull TextView giftTitle, @NonNull ImageView greedImg,
      @NonNull ExpandableHeightGridView gridWelfareItem, @NonNull View headBg,
      @NonNull TextView moreCategories, @NonNull NavigationBar navigationBar,
      @NonNull TextView pickGift, @NonNull AutoScrollViewPager preAnnounce,
      @NonNull TextView readNow, @NonNull TextView remainMsg, @NonNull TextView remainTime,
      @NonNull ScrollView scroll, @NonNull FrameLayout step1Newer, @NonNull TextView step1Title,
      @NonNull FrameLayout step2Newer, @NonNull TextView step2SubTitle,
      @NonNull TextView step2Title, @NonNull LinearLayout step3Newer,
      @NonNull TextView step3Title, @NonNull AdapterHeightViewPager taskPager,
      @NonNull TextView titlePreview) {
    // Plain assignments in parameter order. Nothing is copied or checked here, because bind has
    // already done the checking.
    this.rootView = rootView;
    this.addShelf = addShelf;
    this.bgNewerHead = bgNewerHead;
    this.bgPreview = bgPreview;
    this.bgWelfareItems = bgWelfareItems;
    this.bookList = bookList;
    this.bookName = bookName;
    this.bookNote = bookNote;
    this.categories = categories;
    this.categorySubTitle = categorySubTitle;
    this.categoryTitle = categoryTitle;
    this.dailyNotifyState = dailyNotifyState;
    this.dailyTitle = dailyTitle;
    this.description = description;
    this.endTip = endTip;
    this.giftTitle = giftTitle;
    this.greedImg = greedImg;
    this.gridWelfareItem = gridWelfareItem;
    this.headBg = headBg;
    this.moreCategories = moreCategories;
    this.navigationBar = navigationBar;
    this.pickGift = pickGift;
    this.preAnnounce = preAnnounce;
    this.readNow = readNow;
    this.remainMsg = remainMsg;
    this.remainTime = remainTime;
    this.scroll = scroll;
    this.step1Newer = step1Newer;
    this.step1Title = step1Title;
    this.step2Newer = step2Newer;
    this.step2SubTitle = step2SubTitle;
    this.step2Title = step2Title;
    this.step3Newer = step3Newer;
    this.step3Title = step3Title;
    this.taskPager = taskPager;
    this.titlePreview = titlePreview;
  }

  /**
   * Returns the same outermost view that bind received, for use as an activity content view or as
   * a child added elsewhere.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout parameters declared on the layout's root are not applied, so the
   * caller must supply sizing when it attaches the result.
   */
  @NonNull
  public static ActWelfareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWelfareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching is wanted. The parent is then used only to build
    // the root's layout parameters, and the root is added in a separate step below.
    View root = inflater.inflate(R.layout.act_welfare_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view throws after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActWelfareLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Every failed lookup breaks out of this block. Only the final return inside it produces a
    // binding, and falling out of the block always ends in the exception below.
    missingId: {
      // Lookups run in this order, so when several views are missing, the error reports only the
      // earliest one in this sequence.
      id = R.id.add_shelf;
      // findChildViewById searches the views beneath rootView and returns null when no descendant
      // has the id. The typed local adds a cast, so a view of another class throws instead of
      // returning null.
      TextView addShelf = ViewBindings.findChildViewById(rootView, id);
      if (addShelf == null) {
        break missingId;
      }

      id = R.id.bg_newer_head;
      ImageView bgNewerHead = ViewBindings.findChildViewById(rootView, id);
      if (bgNewerHead == null) {
        break missingId;
      }

      id = R.id.bg_preview;
      LinearLayout bgPreview = ViewBindings.findChildViewById(rootView, id);
      if (bgPreview == null) {
        break missingId;
      }

      id = R.id.bg_welfare_items;
      LinearLayout bgWelfareItems = ViewBindings.findChildViewById(rootView, id);
      if (bgWelfareItems == null) {
        break missingId;
      }

      id = R.id.book_list;
      ViewPager bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.book_note;
      TextView bookNote = ViewBindings.findChildViewById(rootView, id);
      if (bookNote == null) {
        break missingId;
      }

      id = R.id.categories;
      ExpandableHeightRecyclerView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.category_sub_title;
      TextView categorySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (categorySubTitle == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.daily_notify_state;
      ImageView dailyNotifyState = ViewBindings.findChildViewById(rootView, id);
      if (dailyNotifyState == null) {
        break missingId;
      }

      id = R.id.daily_title;
      TextView dailyTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyTitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.end_tip;
      TextView endTip = ViewBindings.findChildViewById(rootView, id);
      if (endTip == null) {
        break missingId;
      }

      id = R.id.gift_title;
      TextView giftTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftTitle == null) {
        break missingId;
      }

      id = R.id.greed_img;
      ImageView greedImg = ViewBindings.findChildViewById(rootView, id);
      if (greedImg == null) {
        break missingId;
      }

      id = R.id.grid_welfare_item;
      ExpandableHeightGridView gridWelfareItem = ViewBindings.findChildViewById(rootView, id);
      if (gridWelfareItem == null) {
        break missingId;
      }

      id = R.id.head_bg;
      // Because the local is a plain View, this check fails only when head_bg is absent, never
      // because of a type mismatch.
      View headBg = ViewBindings.findChildViewById(rootView, id);
      if (headBg == null) {
        break missingId;
      }

      id = R.id.more_categories;
      TextView moreCategories = ViewBindings.findChildViewById(rootView, id);
      if (moreCategories == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.pick_gift;
      TextView pickGift = ViewBindings.findChildViewById(rootView, id);
      if (pickGift == null) {
        break missingId;
      }

      id = R.id.pre_announce;
      AutoScrollViewPager preAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (preAnnounce == null) {
        break missingId;
      }

      id = R.id.read_now;
      TextView readNow = ViewBindings.findChildViewById(rootView, id);
      if (readNow == null) {
        break missingId;
      }

      id = R.id.remain_msg;
      TextView remainMsg = ViewBindings.findChildViewById(rootView, id);
      if (remainMsg == null) {
        break missingId;
      }

      id = R.id.remain_time;
      TextView remainTime = ViewBindings.findChildViewById(rootView, id);
      if (remainTime == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.step1_newer;
      FrameLayout step1Newer = ViewBindings.findChildViewById(rootView, id);
      if (step1Newer == null) {
        break missingId;
      }

      id = R.id.step1_title;
      TextView step1Title = ViewBindings.findChildViewById(rootView, id);
      if (step1Title == null) {
        break missingId;
      }

      id = R.id.step2_newer;
      FrameLayout step2Newer = ViewBindings.findChildViewById(rootView, id);
      if (step2Newer == null) {
        break missingId;
      }

      id = R.id.step2_sub_title;
      TextView step2SubTitle = ViewBindings.findChildViewById(rootView, id);
      if (step2SubTitle == null) {
        break missingId;
      }

      id = R.id.step2_title;
      TextView step2Title = ViewBindings.findChildViewById(rootView, id);
      if (step2Title == null) {
        break missingId;
      }

      id = R.id.step3_newer;
      LinearLayout step3Newer = ViewBindings.findChildViewById(rootView, id);
      if (step3Newer == null) {
        break missingId;
      }

      id = R.id.step3_title;
      TextView step3Title = ViewBindings.findChildViewById(rootView, id);
      if (step3Title == null) {
        break missingId;
      }

      id = R.id.task_pager;
      AdapterHeightViewPager taskPager = ViewBindings.findChildViewById(rootView, id);
      if (taskPager == null) {
        break missingId;
      }

      id = R.id.title_preview;
      TextView titlePreview = ViewBindings.findChildViewById(rootView, id);
      if (titlePreview == null) {
        break missingId;
      }

      // The root is cast only after all 35 children are found, so a root that is not a FrameLayout
      // throws a ClassCastException even when every child is present.
      return new ActWelfareLayoutBinding((FrameLayout) rootView, addShelf, bgNewerHead, bgPreview,
          bgWelfareItems, bookList, bookName, bookNote, categories, categorySubTitle, categoryTitle,
          dailyNotifyState, dailyTitle, description, endTip, giftTitle, greedImg, gridWelfareItem,
          headBg, moreCategories, navigationBar, pickGift, preAnnounce, readNow, remainMsg,
          remainTime, scroll, step1Newer, step1Title, step2Newer, step2SubTitle, step2Title,
          step3Newer, step3Title, taskPager, titlePreview);
    }
    // Reached only through a break. getResourceName returns the id's full "package:type/entry"
    // name, for example one ending in "id/bg_newer_head" when add_shelf was found but
    // bg_newer_head was not.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message is the fixed prefix joined to that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
