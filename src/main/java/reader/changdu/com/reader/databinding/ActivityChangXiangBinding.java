/*
 * Holds typed references to the views of the activity_chang_xiang resource, with a RelativeLayout
 * as the root. Both inflate methods end in bind, and bind can also take a root inflated elsewhere.
 * bind looks up each of the 16 child views by id in a fixed order and constructs the object only
 * when all of them are found. Otherwise it throws an exception that names the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.view.ExpandableHeightGridView;
import com.tormelin.commonlib.view.NestedScrollListenerView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

/**
 * Each instance wraps one view tree. Its public final fields are set once by the private
 * constructor and cannot be reassigned.
 */
public final class ActivityChangXiangBinding implements ViewBinding {
  /**
   * Returned by getRoot with its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView banner;

  @NonNull
  public final View bannerLine;

  @NonNull
  public final TextView bookMore;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final ExpandableHeightGridView bookVipCard;

  @NonNull
  public final TextView bottomOpen;

  /**
   * The cards pager is a ViewPager2, while several other fields are grid views of a single class.
   * The declared class of each field must match the view in the layout, or bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ViewPager2 cards;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final ExpandableHeightGridView panelIcons;

  @NonNull
  public final LinearLayout panelTask;

  @NonNull
  public final ExpandableHeightGridView panelVipCard;

  /**
   * Declared with a custom scrolling view class. A layout that uses a plain scroll view under
   * scroll_view would fail the typed lookup in bind.
   */
  @NonNull
  public final NestedScrollListenerView scrollView;

  @NonNull
  public final TextView taskSubTitle;

  @NonNull
  public final TextView taskTitle;

  @NonNull
  public final TextView vipMore;

  @NonNull
  public final TextView vipTitle;

  /**
   * Only bind calls this constructor. The three ExpandableHeightGridView parameters and the
   * several TextView parameters share types, so their order must match the call in bind exactly.
   */
  private ActivityChangXiangBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView banner, @NonNull View bannerLine, @NonNull TextView bookMore,
      @NonNull TextView bookTitle, @NonNull ExpandableHeightGridView bookVipCard,
      @NonNull TextView bottomOpen, @NonNull ViewPager2 cards,
      @NonNull NavigationBar navigationBar, @NonNull ExpandableHeightGridView panelIcons,
      @NonNull LinearLayout panelTask, @NonNull ExpandableHeightGridView panelVipCard,
      @NonNull NestedScrollListenerView scrollView, @NonNull TextView taskSubTitle,
      @NonNull TextView taskTitle, @NonNull TextView vipMore, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerLine = bannerLine;
    this.bookMore = bookMore;
    this.bookTitle = bookTitle;
    this.bookVipCard = bookVipCard;
    this.bottomOpen = bottomOpen;
    this.cards = cards;
    this.navigationBar = navigationBar;
    this.panelIcons = panelIcons;
    this.panelTask = panelTask;
    this.panelVipCard = panelVipCard;
    this.scrollView = scrollView;
    this.taskSubTitle = taskSubTitle;
    this.taskTitle = taskTitle;
    this.vipMore = vipMore;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangXiangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangXiangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so the parent supplies only layout parameters, and attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.activity_chang_xiang, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangXiangBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still names the failing lookup after a break.
    int id;
    // Each null lookup breaks out of this block. The first missing view in this order is the one
    // reported.
    missingId: {
      id = R.id.banner;
      RoundedImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_line;
      View bannerLine = ViewBindings.findChildViewById(rootView, id);
      if (bannerLine == null) {
        break missingId;
      }

      id = R.id.book_more;
      TextView bookMore = ViewBindings.findChildViewById(rootView, id);
      if (bookMore == null) {
        break missingId;
      }

      id = R.id.book_title;
      TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.book_vip_card;
      ExpandableHeightGridView bookVipCard = ViewBindings.findChildViewById(rootView, id);
      if (bookVipCard == null) {
        break missingId;
      }

      id = R.id.bottom_open;
      TextView bottomOpen = ViewBindings.findChildViewById(rootView, id);
      if (bottomOpen == null) {
        break missingId;
      }

      // A found view of another class throws a ClassCastException here because of the typed local,
      // rather than being treated as missing.
      id = R.id.cards;
      ViewPager2 cards = ViewBindings.findChildViewById(rootView, id);
      if (cards == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.panel_icons;
      ExpandableHeightGridView panelIcons = ViewBindings.findChildViewById(rootView, id);
      if (panelIcons == null) {
        break missingId;
      }

      id = R.id.panel_task;
      LinearLayout panelTask = ViewBindings.findChildViewById(rootView, id);
      if (panelTask == null) {
        break missingId;
      }

      id = R.id.panel_vip_card;
      ExpandableHeightGridView panelVipCard = ViewBindings.findChildViewById(rootView, id);
      if (panelVipCard == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollListenerView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.task_sub_title;
      TextView taskSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskSubTitle == null) {
        break missingId;
      }

      id = R.id.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.vip_more;
      TextView vipMore = ViewBindings.findChildViewById(rootView, id);
      if (vipMore == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a RelativeLayout
      // therefore throws a ClassCastException at this point.
      return new ActivityChangXiangBinding((RelativeLayout) rootView, banner, bannerLine, bookMore,
          bookTitle, bookVipCard, bottomOpen, cards, navigationBar, panelIcons, panelTask,
          panelVipCard, scrollView, taskSubTitle, taskTitle, vipMore, vipTitle);
    }
    // Reached only through a break. The message carries the full resource name of the id, for
    // example one ending in "id/vip_title" when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
