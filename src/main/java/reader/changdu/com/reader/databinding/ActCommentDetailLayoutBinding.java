/*
 * Binds the act_comment_detail_layout layout, rooted at a RelativeLayout, to eight typed child
 * views: a ListView, a SmartRefreshLayout, two LinearLayouts, two TextViews, an ImageView and a
 * NavigationBar. Callers inflate through inflate or wrap an existing root with bind. bind is the
 * single place that resolves the views and builds the instance, whose fields never change.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class ActCommentDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView commentReplyList;

  @NonNull
  public final LinearLayout editGroup;

  /**
   * Declared as TextView, so any TextView subclass found under edit_view passes the lookup, but
   * callers see only TextView methods without a cast.
   */
  @NonNull
  public final TextView editView;

  @NonNull
  public final ImageView imgSmiley;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final TextView send;

  private ActCommentDetailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView commentReplyList, @NonNull LinearLayout editGroup,
      @NonNull TextView editView, @NonNull ImageView imgSmiley, @NonNull LinearLayout main,
      @NonNull NavigationBar navigationBar, @NonNull SmartRefreshLayout refreshGroup,
      @NonNull TextView send) {
    this.rootView = rootView;
    this.commentReplyList = commentReplyList;
    this.editGroup = editGroup;
    this.editView = editView;
    this.imgSmiley = imgSmiley;
    this.main = main;
    this.navigationBar = navigationBar;
    this.refreshGroup = refreshGroup;
    this.send = send;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCommentDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCommentDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the RelativeLayout root comes back. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.act_comment_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the eight ids in declaration order. The first missing one breaks out of the labeled
   * block, skipping construction.
   */
  @NonNull
  public static ActCommentDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.comment_reply_list;
      ListView commentReplyList = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyList == null) {
        break missingId;
      }

      id = R.id.edit_group;
      LinearLayout editGroup = ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.edit_view;
      TextView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.img_smiley;
      ImageView imgSmiley = ViewBindings.findChildViewById(rootView, id);
      if (imgSmiley == null) {
        break missingId;
      }

      // The id main is resolved under rootView, so this LinearLayout is a descendant and never the
      // root itself.
      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, after all lookups pass. A root of another
      // type throws ClassCastException rather than the missing-view error.
      return new ActCommentDetailLayoutBinding((RelativeLayout) rootView, commentReplyList,
          editGroup, editView, imgSmiley, main, navigationBar, refreshGroup, send);
    }
    // For example, if comment_reply_list and edit_group are found but edit_view is missing, the
    // third check breaks out with id set to R.id.edit_view, and the message ends with its resource
    // name, package:id/edit_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
