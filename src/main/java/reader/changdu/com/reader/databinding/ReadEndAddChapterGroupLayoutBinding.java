/*
 * Binds the read_end_add_chapter_group_layout tree, rooted at a LinearLayout, to nine typed child
 * views, among them three UserHeadView slots and a CountdownView. Either inflate overload inflates
 * the layout and passes the root to bind. bind resolves each id in field order and constructs the
 * binding only when all nine are present. A lookup that returns null stops the sequence and raises
 * an exception carrying that view's resource name.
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

import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class ReadEndAddChapterGroupLayoutBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addChapterBtn;

  @NonNull
  public final TextView addChapterTitle;

  @NonNull
  public final TextView authorLabel;

  @NonNull
  public final TextView authorTv;

  /**
   * header1 to header3 are separate required fields, so bind fails if the layout lacks any one of
   * the three ids.
   */
  @NonNull
  public final UserHeadView header1;

  @NonNull
  public final UserHeadView header2;

  @NonNull
  public final UserHeadView header3;

  @NonNull
  public final View rewardBgView;

  @NonNull
  public final CountdownView rewardRemainTime;

  /**
   * Reached only from bind once every view is resolved, so none of the fields is ever null.
   */
  private ReadEndAddChapterGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addChapterBtn, @NonNull TextView addChapterTitle,
      @NonNull TextView authorLabel, @NonNull TextView authorTv, @NonNull UserHeadView header1,
      @NonNull UserHeadView header2, @NonNull UserHeadView header3, @NonNull View rewardBgView,
      @NonNull CountdownView rewardRemainTime) {
    this.rootView = rootView;
    this.addChapterBtn = addChapterBtn;
    this.addChapterTitle = addChapterTitle;
    this.authorLabel = authorLabel;
    this.authorTv = authorTv;
    this.header1 = header1;
    this.header2 = header2;
    this.header3 = header3;
    this.rewardBgView = rewardBgView;
    this.rewardRemainTime = rewardRemainTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadEndAddChapterGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, which yields a detached root with no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadEndAddChapterGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand below, which
    // requires a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.read_end_add_chapter_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadEndAddChapterGroupLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the shared throw after the block reports whichever id failed.
    int id;
    missingId: {
      id = R.id.add_chapter_btn;
      TextView addChapterBtn = ViewBindings.findChildViewById(rootView, id);
      if (addChapterBtn == null) {
        break missingId;
      }

      id = R.id.add_chapter_title;
      TextView addChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (addChapterTitle == null) {
        break missingId;
      }

      id = R.id.author_label;
      TextView authorLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorLabel == null) {
        break missingId;
      }

      id = R.id.author_tv;
      TextView authorTv = ViewBindings.findChildViewById(rootView, id);
      if (authorTv == null) {
        break missingId;
      }

      id = R.id.header1;
      UserHeadView header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.header2;
      UserHeadView header2 = ViewBindings.findChildViewById(rootView, id);
      if (header2 == null) {
        break missingId;
      }

      id = R.id.header3;
      UserHeadView header3 = ViewBindings.findChildViewById(rootView, id);
      if (header3 == null) {
        break missingId;
      }

      id = R.id.reward_bg_view;
      View rewardBgView = ViewBindings.findChildViewById(rootView, id);
      if (rewardBgView == null) {
        break missingId;
      }

      id = R.id.reward_remain_time;
      // Only the presence of a CountdownView under this id is checked here, not its state.
      CountdownView rewardRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (rewardRemainTime == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the layout's top element is one; a different root type
      // fails with ClassCastException.
      return new ReadEndAddChapterGroupLayoutBinding((LinearLayout) rootView, addChapterBtn,
          addChapterTitle, authorLabel, authorTv, header1, header2, header3, rewardBgView,
          rewardRemainTime);
    }
    // Example: with header1 present and header2 absent, id equals R.id.header2 when the block
    // breaks, so the message names header2's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
