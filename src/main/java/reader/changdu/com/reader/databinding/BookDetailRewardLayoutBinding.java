/*
 * Maps the book_detail_reward_layout resource, a LinearLayout root holding a RoundedImageView and
 * two TextViews, onto a binding with three public fields. Both inflate paths end in bind, which
 * resolves header, reward_name and reward_tip in that order. Once bound, the fields and getRoot
 * always refer to the same inflated tree.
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

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class BookDetailRewardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView header;

  @NonNull
  public final TextView rewardName;

  @NonNull
  public final TextView rewardTip;

  private BookDetailRewardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView header, @NonNull TextView rewardName, @NonNull TextView rewardTip) {
    this.rootView = rootView;
    this.header = header;
    this.rewardName = rewardName;
    this.rewardTip = rewardTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailRewardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailRewardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the layout's own root is returned; manual
    // attachment follows only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.book_detail_reward_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailRewardLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first missing child ends the block with id set to it; with reward_name absent the error
    // names reward_name even if reward_tip is also absent.
    missingId: {
      id = R.id.header;
      RoundedImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reward_name;
      TextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      id = R.id.reward_tip;
      TextView rewardTip = ViewBindings.findChildViewById(rootView, id);
      if (rewardTip == null) {
        break missingId;
      }

      // This is reached only when all three children exist; the root must be a LinearLayout for
      // the cast to hold.
      return new BookDetailRewardLayoutBinding((LinearLayout) rootView, header, rewardName,
          rewardTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
