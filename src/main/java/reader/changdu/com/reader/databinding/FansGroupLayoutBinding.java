/*
 * Binds the fans_group_layout resource to typed fields: three UserHeadView children, the
 * reward_group container, and the root itself, exposed as fansGroup. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up the four children in a fixed order and
 * builds the instance only when all are present. Otherwise it throws with the resource name of the
 * first id it could not find.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class FansGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UserHeadView fans1;

  @NonNull
  public final UserHeadView fans2;

  @NonNull
  public final UserHeadView fans3;

  /**
   * The same object that getRoot returns; bind takes it from rootView rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout fansGroup;

  @NonNull
  public final LinearLayout rewardGroup;

  private FansGroupLayoutBinding(@NonNull LinearLayout rootView, @NonNull UserHeadView fans1,
      @NonNull UserHeadView fans2, @NonNull UserHeadView fans3, @NonNull LinearLayout fansGroup,
      @NonNull LinearLayout rewardGroup) {
    this.rootView = rootView;
    this.fans1 = fans1;
    this.fans2 = fans2;
    this.fans3 = fans3;
    this.fansGroup = fansGroup;
    this.rewardGroup = rewardGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FansGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FansGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root even when parent is
    // given; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fans_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FansGroupLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block skips the constructor, and the id last stored names the missing
    // view in the exception below.
    missingId: {
      id = R.id.fans1;
      UserHeadView fans1 = ViewBindings.findChildViewById(rootView, id);
      if (fans1 == null) {
        break missingId;
      }

      id = R.id.fans2;
      UserHeadView fans2 = ViewBindings.findChildViewById(rootView, id);
      if (fans2 == null) {
        break missingId;
      }

      id = R.id.fans3;
      UserHeadView fans3 = ViewBindings.findChildViewById(rootView, id);
      if (fans3 == null) {
        break missingId;
      }

      // No lookup and no null check are needed, since this is the root passed in; the cast throws
      // ClassCastException for a non-LinearLayout root before reward_group is checked.
      LinearLayout fansGroup = (LinearLayout) rootView;

      id = R.id.reward_group;
      LinearLayout rewardGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardGroup == null) {
        break missingId;
      }

      return new FansGroupLayoutBinding((LinearLayout) rootView, fans1, fans2, fans3, fansGroup,
          rewardGroup);
    }
    // Reached only by a break, so this id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
