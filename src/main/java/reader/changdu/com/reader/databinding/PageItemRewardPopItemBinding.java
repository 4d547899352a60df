/*
 * Binds the page_item_reward_pop_item layout, a LinearLayout root holding one required TextView
 * named remark. inflate builds the view and passes it to bind, which throws if remark cannot be
 * found.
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

import reader.changdu.com.reader.R;

/**
 * reader.changdu.com.reader.R.layout.page_item_reward_pop_item
 */
public final class PageItemRewardPopItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remark;

  private PageItemRewardPopItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView remark) {
    this.rootView = rootView;
    this.remark = remark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemRewardPopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout without a parent, so the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemRewardPopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; it is joined afterwards, and only when
    // attachToParent is true.
    View root = inflater.inflate(reader.changdu.com.reader.R.layout.page_item_reward_pop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemRewardPopItemBinding bind(@NonNull View rootView) {
    // Only one child is required, so this single lookup decides whether bind succeeds or throws.
    TextView remark = ViewBindings.findChildViewById(rootView, R.id.remark);
    if (remark == null) {
      // Reports the missing view by its resource name, which is easier to trace than the integer
      // id.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.remark)));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new PageItemRewardPopItemBinding((LinearLayout) rootView, remark);
  }
}
