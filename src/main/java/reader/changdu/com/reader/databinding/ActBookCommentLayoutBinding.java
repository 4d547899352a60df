/*
 * Binds the views of act_book_comment_layout, whose root is a LinearLayout, to typed public
 * fields. inflate creates the tree and calls bind. bind finds each view by id in field order and
 * builds the binding only if all of them are present; otherwise it throws a NullPointerException
 * naming the first absent id. The empty_layout include is wrapped in its own EmptyLayoutBinding.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormelin.common.view.NavigationBar;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import reader.changdu.com.reader.R;

public final class ActBookCommentLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout. bind casts the view it receives, so binding a view of
   * another class throws ClassCastException, and only after all lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView comment;

  @NonNull
  public final ListView commentReplyList;

  @NonNull
  public final LinearLayout editGroup;

  @NonNull
  public final TextView emptyBtn;

  /**
   * This is a binding, not a view: bind finds the view with id empty_layout and hands it to
   * EmptyLayoutBinding.bind.
   */
  @NonNull
  public final EmptyLayoutBinding emptyLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final MaterialRatingBar rate;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final TextView score;

  /**
   * Only bind constructs this, once every reference has been found non-null.
   */
  private ActBookCommentLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull ImageView bg, @NonNull TextView comment, @NonNull ListView commentReplyList,
      @NonNull LinearLayout editGroup, @NonNull TextView emptyBtn,
      @NonNull EmptyLayoutBinding emptyLayout, @NonNull TextView name,
      @NonNull NavigationBar navigationBar, @NonNull MaterialRatingBar rate,
      @NonNull SmartRefreshLayout refreshGroup, @NonNull TextView score) {
    this.rootView = rootView;
    this.author = author;
    this.bg = bg;
    this.comment = comment;
    this.commentReplyList = commentReplyList;
    this.editGroup = editGroup;
    this.emptyBtn = emptyBtn;
    this.emptyLayout = emptyLayout;
    this.name = name;
    this.navigationBar = navigationBar;
    this.rate = rate;
    this.refreshGroup = refreshGroup;
    this.score = score;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBookCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBookCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root even when a parent is
    // given. The parent then only provides LayoutParams, and addView attaches the view when asked.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_book_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBookCommentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.author;
      // Each lookup searches only below rootView. A null result jumps past the return to the error
      // code, with id still set to the missing view's id.
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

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

      id = R.id.emptyBtn;
      TextView emptyBtn = ViewBindings.findChildViewById(rootView, id);
      if (emptyBtn == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Any exception from EmptyLayoutBinding.bind passes straight out of this method, before name
      // and the later ids are checked.
      EmptyLayoutBinding binding_emptyLayout = EmptyLayoutBinding.bind(emptyLayout);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.rate;
      MaterialRatingBar rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      return new ActBookCommentLayoutBinding((LinearLayout) rootView, author, bg, comment,
          commentReplyList, editGroup, emptyBtn, binding_emptyLayout, name, navigationBar, rate,
          refreshGroup, score);
    }
    // Example: if author, bg and comment are found but comment_reply_list is missing, id is
    // R.id.comment_reply_list and getResourceName yields a name ending in id/comment_reply_list.
    // The remaining ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
