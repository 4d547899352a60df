/*
 * Holds typed references to seven views under a RelativeLayout root. They are top and bottom
 * indicator TextViews, a line View, an ExpandableHeightListView, an inner RelativeLayout, a
 * SmartRefreshLayout and a hint TextView. inflate inflates R.layout.paragraph_mark_show_layout,
 * attaches it only when asked, and passes the root to bind. bind resolves each id in turn and
 * throws naming the first one it cannot find, so a returned binding has every field non-null.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ParagraphMarkShowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView indicatorBottom;

  @NonNull
  public final TextView indicatorTop;

  @NonNull
  public final View line;

  /**
   * The view under R.id.list_mark must be an ExpandableHeightListView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableHeightListView listMark;

  /**
   * Found by R.id.main_layout through findChildViewById, which searches below rootView and not the
   * root itself. This is therefore a different RelativeLayout from the one getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * The field keeps the camelCase name of its id, R.id.refreshGroup, unlike the snake_case ids
   * next to it.
   */
  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final TextView textHint;

  private ParagraphMarkShowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView indicatorBottom, @NonNull TextView indicatorTop, @NonNull View line,
      @NonNull ExpandableHeightListView listMark, @NonNull RelativeLayout mainLayout,
      @NonNull SmartRefreshLayout refreshGroup, @NonNull TextView textHint) {
    this.rootView = rootView;
    this.indicatorBottom = indicatorBottom;
    this.indicatorTop = indicatorTop;
    this.line = line;
    this.listMark = listMark;
    this.mainLayout = mainLayout;
    this.refreshGroup = refreshGroup;
    this.textHint = textHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParagraphMarkShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParagraphMarkShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so its own root is returned. If attachToParent is true,
    // parent must be non-null and receives the root as its last child.
    View root = inflater.inflate(R.layout.paragraph_mark_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParagraphMarkShowLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id records each id just before it is looked up, so a break leaves it holding the id that
    // returned null.
    missingId: {
      id = R.id.indicator_bottom;
      TextView indicatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBottom == null) {
        break missingId;
      }

      id = R.id.indicator_top;
      TextView indicatorTop = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTop == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.list_mark;
      ExpandableHeightListView listMark = ViewBindings.findChildViewById(rootView, id);
      if (listMark == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.refreshGroup;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.text_hint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a RelativeLayout. It
      // happens only after all seven lookups succeed.
      return new ParagraphMarkShowLayoutBinding((RelativeLayout) rootView, indicatorBottom,
          indicatorTop, line, listMark, mainLayout, refreshGroup, textHint);
    }
    // Reached only by a break. The resource name of the failed id makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
