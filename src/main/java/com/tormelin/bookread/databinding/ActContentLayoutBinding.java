/*
 * Holds typed references to the views of the act_content_layout resource, whose root is a
 * LinearLayout. Both inflate methods end in bind, and callers with an already inflated root can
 * call bind directly. bind looks up each required child by id in a fixed order and stops at the
 * first one it cannot find. In that case it throws a NullPointerException naming that id. On
 * success, the private constructor sets every final field once.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.NavigationBar;

public final class ActContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final RecyclerView chapterList;

  /**
   * This is the same object that getRoot returns, because bind assigns main from the root view
   * itself rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView pageBtn;

  @NonNull
  public final TextView preBtn;

  private ActContentLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottom,
      @NonNull View bottomLine, @NonNull RecyclerView chapterList, @NonNull LinearLayout main,
      @NonNull NavigationBar navigationBar, @NonNull TextView nextBtn, @NonNull TextView pageBtn,
      @NonNull TextView preBtn) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.bottomLine = bottomLine;
    this.chapterList = chapterList;
    this.main = main;
    this.navigationBar = navigationBar;
    this.nextBtn = nextBtn;
    this.pageBtn = pageBtn;
    this.preBtn = preBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters from it.
    // attachToRoot stays false, and any attaching is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.act_content_layout, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id first. A break out of this labelled block therefore leaves
    // id holding the absent view's id, and the code only reaches the throw after such a break.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.chapter_list;
      RecyclerView chapterList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chapterList == null) {
        break missingId;
      }

      // There is no lookup here: the root itself serves as main. The root must be a LinearLayout,
      // or this cast fails with ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.navigationBar;
      NavigationBar navigationBar = (NavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.page_btn;
      TextView pageBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageBtn == null) {
        break missingId;
      }

      id = R.id.pre_btn;
      TextView preBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (preBtn == null) {
        break missingId;
      }

      return new ActContentLayoutBinding((LinearLayout) rootView, bottom, bottomLine, chapterList,
          main, navigationBar, nextBtn, pageBtn, preBtn);
    }
    // For example, if chapter_list is absent, id equals R.id.chapter_list and the message ends
    // with its full resource name, of the form package:id/chapter_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
