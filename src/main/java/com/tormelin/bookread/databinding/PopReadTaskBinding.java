/*
 * Binds the views of the pop_read_task layout to typed final fields. The root is a LinearLayout,
 * and it holds balance texts, title and subtitle texts, icons, a progress list, a read-time
 * section with its own titles, totals, background and scroll row, and action and ad texts. Both
 * inflate methods end in bind. bind looks up all 28 ids in the same order as the fields, and it
 * builds the instance only when all of them are found. If one is absent it throws, and the message
 * names the first id that could not be found.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

/**
 * Every field is final and set only in the private constructor, whose parameter order matches both
 * the field order and the lookup order in bind.
 */
public final class PopReadTaskBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; all other fields were found beneath it and are returned through
   * nothing but these references.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAction;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView gift;

  @NonNull
  public final TextView jifen;

  /**
   * Declared only as View, so any widget the layout puts under mast_action is accepted; callers
   * get only View methods without casting.
   */
  @NonNull
  public final View mastAction;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView normalTaskTotal;

  @NonNull
  public final LinearLayout panelBalance;

  @NonNull
  public final ConstraintLayout panelCenter;

  @NonNull
  public final ConstraintLayout panelContent;

  /**
   * The binding sets neither a layout manager nor an adapter, and a RecyclerView shows no items
   * until the caller sets both.
   */
  @NonNull
  public final RecyclerView progress;

  @NonNull
  public final TextView readTaskTitle;

  /**
   * A ConstraintLayout Group keeps a list of referenced ids and applies its visibility to those
   * views together, so showing or hiding this one field toggles every view it references.
   */
  @NonNull
  public final Group readTimeGroupVisible;

  @NonNull
  public final HorizontalScrollView readTimeHorizontal;

  @NonNull
  public final ConstraintLayout readTimeList;

  @NonNull
  public final TextView readTimeSubTitle;

  /**
   * Declared only as View, like mastAction, so the layout may use any widget for this background.
   */
  @NonNull
  public final View readTimeTaskBg;

  @NonNull
  public final TextView readTimeTaskTotal;

  @NonNull
  public final TextView readTimeTitle;

  @NonNull
  public final ImageView readTimeTitleIcon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textBigColdTime;

  @NonNull
  public final TextView textWatchAd;

  @NonNull
  public final ImageView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView txtEarnMore;

  private PopReadTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAction,
      @NonNull ImageView close, @NonNull TextView coin, @NonNull TextView gift,
      @NonNull TextView jifen, @NonNull View mastAction, @NonNull TextView message,
      @NonNull TextView normalTaskTotal, @NonNull LinearLayout panelBalance,
      @NonNull ConstraintLayout panelCenter, @NonNull ConstraintLayout panelContent,
      @NonNull RecyclerView progress, @NonNull TextView readTaskTitle,
      @NonNull Group readTimeGroupVisible, @NonNull HorizontalScrollView readTimeHorizontal,
      @NonNull ConstraintLayout readTimeList, @NonNull TextView readTimeSubTitle,
      @NonNull View readTimeTaskBg, @NonNull TextView readTimeTaskTotal,
      @NonNull TextView readTimeTitle, @NonNull ImageView readTimeTitleIcon,
      @NonNull TextView subTitle, @NonNull TextView textBigColdTime, @NonNull TextView textWatchAd,
      @NonNull ImageView tip, @NonNull TextView title, @NonNull ImageView titleIcon,
      @NonNull TextView txtEarnMore) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.close = close;
    this.coin = coin;
    this.gift = gift;
    this.jifen = jifen;
    this.mastAction = mastAction;
    this.message = message;
    this.normalTaskTotal = normalTaskTotal;
    this.panelBalance = panelBalance;
    this.panelCenter = panelCenter;
    this.panelContent = panelContent;
    this.progress = progress;
    this.readTaskTitle = readTaskTitle;
    this.readTimeGroupVisible = readTimeGroupVisible;
    this.readTimeHorizontal = readTimeHorizontal;
    this.readTimeList = readTimeList;
    this.readTimeSubTitle = readTimeSubTitle;
    this.readTimeTaskBg = readTimeTaskBg;
    this.readTimeTaskTotal = readTimeTaskTotal;
    this.readTimeTitle = readTimeTitle;
    this.readTimeTitleIcon = readTimeTitleIcon;
    this.subTitle = subTitle;
    this.textBigColdTime = textBigColdTime;
    this.textWatchAd = textWatchAd;
    this.tip = tip;
    this.title = title;
    this.titleIcon = titleIcon;
    this.txtEarnMore = txtEarnMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached hierarchy; with no parent, the root's layout params come only from the
    // layout file, and the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root itself; parent only
    // supplies layout params, and attaching happens below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pop_read_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before binding, so the returned binding's root is already in parent when
    // requested.
    return bind(root);
  }

  @NonNull
  public static PopReadTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so
    // later lookups are skipped; if both close and coin are absent, only close is reported because
    // it is checked first.
    missingId: {
      id = R.id.btn_action;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view that has this id but another class throws ClassCastException here
      // instead of producing the missing-view message.
      ImageView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // R.id values are shared across the whole app, and ids such as close, title and sub_title
      // also appear in the other layouts here; the search runs only under rootView, so the match
      // comes from this layout.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coin;
      TextView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.gift;
      TextView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.jifen;
      TextView jifen = ViewBindings.findChildViewById(rootView, id);
      if (jifen == null) {
        break missingId;
      }

      id = R.id.mast_action;
      View mastAction = ViewBindings.findChildViewById(rootView, id);
      if (mastAction == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.normal_task_total;
      TextView normalTaskTotal = ViewBindings.findChildViewById(rootView, id);
      if (normalTaskTotal == null) {
        break missingId;
      }

      id = R.id.panel_balance;
      LinearLayout panelBalance = ViewBindings.findChildViewById(rootView, id);
      if (panelBalance == null) {
        break missingId;
      }

      id = R.id.panel_center;
      ConstraintLayout panelCenter = ViewBindings.findChildViewById(rootView, id);
      if (panelCenter == null) {
        break missingId;
      }

      id = R.id.panel_content;
      ConstraintLayout panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      // Bound as a RecyclerView under the id progress; the binding adds no list setup of its own.
      id = R.id.progress;
      RecyclerView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.read_task_title;
      TextView readTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (readTaskTitle == null) {
        break missingId;
      }

      // A Group is found by id like any other view, even though its job is to act on the views it
      // references.
      id = R.id.read_time_group_visible;
      Group readTimeGroupVisible = ViewBindings.findChildViewById(rootView, id);
      if (readTimeGroupVisible == null) {
        break missingId;
      }

      id = R.id.read_time_horizontal;
      HorizontalScrollView readTimeHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (readTimeHorizontal == null) {
        break missingId;
      }

      id = R.id.read_time_list;
      ConstraintLayout readTimeList = ViewBindings.findChildViewById(rootView, id);
      if (readTimeList == null) {
        break missingId;
      }

      id = R.id.read_time_sub_title;
      TextView readTimeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (readTimeSubTitle == null) {
        break missingId;
      }

      id = R.id.read_time_task_bg;
      View readTimeTaskBg = ViewBindings.findChildViewById(rootView, id);
      if (readTimeTaskBg == null) {
        break missingId;
      }

      id = R.id.read_time_task_total;
      TextView readTimeTaskTotal = ViewBindings.findChildViewById(rootView, id);
      if (readTimeTaskTotal == null) {
        break missingId;
      }

      id = R.id.read_time_title;
      TextView readTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (readTimeTitle == null) {
        break missingId;
      }

      id = R.id.read_time_title_icon;
      ImageView readTimeTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (readTimeTitleIcon == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.text_big_cold_time;
      TextView textBigColdTime = ViewBindings.findChildViewById(rootView, id);
      if (textBigColdTime == null) {
        break missingId;
      }

      id = R.id.text_watch_ad;
      TextView textWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (textWatchAd == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.txt_earn_more;
      TextView txtEarnMore = ViewBindings.findChildViewById(rootView, id);
      if (txtEarnMore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 28 lookups succeed, so a different root
      // type fails here with ClassCastException.
      return new PopReadTaskBinding((LinearLayout) rootView, btnAction, close, coin, gift, jifen,
          mastAction, message, normalTaskTotal, panelBalance, panelCenter, panelContent, progress,
          readTaskTitle, readTimeGroupVisible, readTimeHorizontal, readTimeList, readTimeSubTitle,
          readTimeTaskBg, readTimeTaskTotal, readTimeTitle, readTimeTitleIcon, subTitle,
          textBigColdTime, textWatchAd, tip, title, titleIcon, txtEarnMore);
    }
    // getResourceName gives the package:type/entry form of the first absent id, so a layout
    // missing only txt_earn_more yields a message ending in id/txt_earn_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
