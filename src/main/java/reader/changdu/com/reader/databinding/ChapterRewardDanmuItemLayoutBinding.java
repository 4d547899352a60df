/*
 * Wraps the views of the chapter_reward_danmu_item_layout resource so callers can reach the
 * content text, the UserHeadView, the nickname text and the root LinearLayout without doing their
 * own lookups. Both inflate overloads lead into bind. bind resolves each required child by ID in a
 * fixed order and builds the immutable holder only after every lookup succeeds. A missing ID stops
 * the process with a NullPointerException that names that ID.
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

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class ChapterRewardDanmuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final UserHeadView header;

  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final TextView nickName;

  private ChapterRewardDanmuItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content, @NonNull UserHeadView header, @NonNull LinearLayout mainRoot,
      @NonNull TextView nickName) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.mainRoot = mainRoot;
    this.nickName = nickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterRewardDanmuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterRewardDanmuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit
    // parent while the attach itself is deferred. Calling with attachToParent true and a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.chapter_reward_danmu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterRewardDanmuItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id holding the ID that failed, so the message below names the first
    // missing view. For example, a missing header produces a name ending in id/header.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      UserHeadView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout mainRoot = (LinearLayout) rootView;

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      return new ChapterRewardDanmuItemLayoutBinding((LinearLayout) rootView, content, header,
          mainRoot, nickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
