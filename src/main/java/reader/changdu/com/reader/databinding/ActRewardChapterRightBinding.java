/*
 * Binds the act_reward_chapter_right layout to a LinearLayout root, one TextView and three
 * UserHeadView fields. inflate inflates the layout unattached, optionally adds the root to the
 * parent, and then calls bind. bind finds my_rank, rank1, rank2 and rank3 in that order and throws
 * a NullPointerException naming the first id it cannot find.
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

public final class ActRewardChapterRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myRank;

  @NonNull
  public final UserHeadView rank1;

  @NonNull
  public final UserHeadView rank2;

  @NonNull
  public final UserHeadView rank3;

  /**
   * Only bind calls this, after all four lookups have succeeded.
   */
  private ActRewardChapterRightBinding(@NonNull LinearLayout rootView, @NonNull TextView myRank,
      @NonNull UserHeadView rank1, @NonNull UserHeadView rank2, @NonNull UserHeadView rank3) {
    this.rootView = rootView;
    this.myRank = myRank;
    this.rank1 = rank1;
    this.rank2 = rank2;
    this.rank3 = rank3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRewardChapterRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRewardChapterRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.act_reward_chapter_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRewardChapterRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order decides which id the error names when several are missing. If both rank2
    // and rank3 are absent, only rank2 is reported.
    missingId: {
      id = R.id.my_rank;
      TextView myRank = ViewBindings.findChildViewById(rootView, id);
      if (myRank == null) {
        break missingId;
      }

      id = R.id.rank1;
      UserHeadView rank1 = ViewBindings.findChildViewById(rootView, id);
      if (rank1 == null) {
        break missingId;
      }

      id = R.id.rank2;
      UserHeadView rank2 = ViewBindings.findChildViewById(rootView, id);
      if (rank2 == null) {
        break missingId;
      }

      id = R.id.rank3;
      UserHeadView rank3 = ViewBindings.findChildViewById(rootView, id);
      if (rank3 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Every field is non-null at this point.
      return new ActRewardChapterRightBinding((LinearLayout) rootView, myRank, rank1, rank2, rank3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
