/*
 * Binds act_auto_sub_record_layout: a SwipeRecyclerView list, a title TextView, the navigation bar
 * and an included no-data section. bind() checks each child in order and stops at the first
 * missing id. The included section is wrapped in its own NoDataLayoutBinding, so callers reach its
 * children through that nested object.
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

import com.tormelin.common.view.NavigationBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import reader.changdu.com.reader.R;

public final class ActAutoSubRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * SwipeRecyclerView comes from the yanzhenjie library; it is found by id like the plain widgets.
   */
  @NonNull
  public final SwipeRecyclerView autoList;

  @NonNull
  public final TextView autoSubTitle;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Holds the nested binding, not the raw included view.
   */
  @NonNull
  public final NoDataLayoutBinding noDataLayout;

  private ActAutoSubRecordLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRecyclerView autoList, @NonNull TextView autoSubTitle,
      @NonNull NavigationBar navigationBar, @NonNull NoDataLayoutBinding noDataLayout) {
    this.rootView = rootView;
    this.autoList = autoList;
    this.autoSubTitle = autoSubTitle;
    this.navigationBar = navigationBar;
    this.noDataLayout = noDataLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAutoSubRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAutoSubRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; addView below does the attaching, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.act_auto_sub_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAutoSubRecordLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so a break names the first view not found; the views after
    // it are never checked.
    missingId: {
      id = R.id.auto_list;
      SwipeRecyclerView autoList = ViewBindings.findChildViewById(rootView, id);
      if (autoList == null) {
        break missingId;
      }

      id = R.id.auto_sub_title;
      TextView autoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoSubTitle == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      // Looked up as a plain View because only the included layout's binding knows its real type.
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      // Delegates checking of the included layout's own children to its binding class.
      NoDataLayoutBinding binding_noDataLayout = NoDataLayoutBinding.bind(noDataLayout);

      return new ActAutoSubRecordLayoutBinding((LinearLayout) rootView, autoList, autoSubTitle,
          navigationBar, binding_noDataLayout);
    }
    // Builds the error message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
