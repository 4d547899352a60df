/*
 * Holds typed references to fifteen views of search_layout under a RelativeLayout root: an
 * EditText, a FlexboxLayout, two ViewStubs, list and text widgets, and one view kept as a plain
 * View. Inflation goes through the three-argument inflate into bind. bind finds each view below
 * the root in a fixed order and builds the instance only when all fifteen exist. Both stubs are
 * referenced before they are expanded, so the content they stand in for is not part of the tree
 * when bind runs.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.tormelin.widgets.LinearColorTextView;
import com.google.android.flexbox.FlexboxLayout;

import reader.changdu.com.reader.R;

public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView clearHistoryConfirm;

  @NonNull
  public final ImageView clearHistoryIv;

  @NonNull
  public final TextView commonBack;

  /**
   * A ScrollView that is itself a child of the root, separate from the root held in rootView.
   */
  @NonNull
  public final ScrollView defaultLayout;

  @NonNull
  public final ExpandableHeightListView hotSearchList;

  @NonNull
  public final TextView removeTv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final FlexboxLayout searchHistoryFlex;

  @NonNull
  public final LinearLayout searchHistoryGroup;

  @NonNull
  public final LinearColorTextView searchHotTv;

  /**
   * The unexpanded stub. After ViewStub.inflate the stub is removed from the hierarchy and this
   * field keeps the detached object, so keep the View that inflate returns.
   */
  @NonNull
  public final ViewStub searchResultLlStub;

  @NonNull
  public final RelativeLayout searchRl;

  /**
   * The second stub, with the same rule: once it is inflated, this field still points to the
   * detached stub.
   */
  @NonNull
  public final ViewStub searchTipRlStub;

  @NonNull
  public final LinearLayout searchTop;

  /**
   * Typed as a plain View, so only View methods are available without a cast; the element with the
   * title_bar id may be any View class.
   */
  @NonNull
  public final View titleBar;

  /**
   * Only bind calls this private constructor, and it passes the fifteen views in field order.
   * Adding a view means changing this signature, the fields and bind together.
   */
  private SearchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView clearHistoryConfirm, @NonNull ImageView clearHistoryIv,
      @NonNull TextView commonBack, @NonNull ScrollView defaultLayout,
      @NonNull ExpandableHeightListView hotSearchList, @NonNull TextView removeTv,
      @NonNull EditText searchEt, @NonNull FlexboxLayout searchHistoryFlex,
      @NonNull LinearLayout searchHistoryGroup, @NonNull LinearColorTextView searchHotTv,
      @NonNull ViewStub searchResultLlStub, @NonNull RelativeLayout searchRl,
      @NonNull ViewStub searchTipRlStub, @NonNull LinearLayout searchTop, @NonNull View titleBar) {
    this.rootView = rootView;
    this.clearHistoryConfirm = clearHistoryConfirm;
    this.clearHistoryIv = clearHistoryIv;
    this.commonBack = commonBack;
    this.defaultLayout = defaultLayout;
    this.hotSearchList = hotSearchList;
    this.removeTv = removeTv;
    this.searchEt = searchEt;
    this.searchHistoryFlex = searchHistoryFlex;
    this.searchHistoryGroup = searchHistoryGroup;
    this.searchHotTv = searchHotTv;
    this.searchResultLlStub = searchResultLlStub;
    this.searchRl = searchRl;
    this.searchTipRlStub = searchTipRlStub;
    this.searchTop = searchTop;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); with no parent, the root's layout_ attributes get no
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned View is the RelativeLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.search_layout, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Fifteen lookups run in the order the ids are listed. For example, a layout that lacks both
    // search_et and title_bar fails at search_et, the seventh lookup, and the message names only
    // that id.
    missingId: {
      id = R.id.clear_history_confirm;
      TextView clearHistoryConfirm = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryConfirm == null) {
        break missingId;
      }

      id = R.id.clear_history_iv;
      ImageView clearHistoryIv = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryIv == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so an id placed on the root element
      // itself would not be found here and would raise the exception.
      id = R.id.common_back;
      TextView commonBack = ViewBindings.findChildViewById(rootView, id);
      if (commonBack == null) {
        break missingId;
      }

      id = R.id.default_layout;
      ScrollView defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.hot_search_list;
      ExpandableHeightListView hotSearchList = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchList == null) {
        break missingId;
      }

      id = R.id.remove_tv;
      TextView removeTv = ViewBindings.findChildViewById(rootView, id);
      if (removeTv == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_history_flex;
      FlexboxLayout searchHistoryFlex = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryFlex == null) {
        break missingId;
      }

      id = R.id.search_history_group;
      LinearLayout searchHistoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryGroup == null) {
        break missingId;
      }

      id = R.id.search_hot_tv;
      LinearColorTextView searchHotTv = ViewBindings.findChildViewById(rootView, id);
      if (searchHotTv == null) {
        break missingId;
      }

      // Stubs are found by their own id. If a stub has already been inflated, its id is gone from
      // the tree, and binding that tree fails at this step.
      id = R.id.search_result_ll_stub;
      ViewStub searchResultLlStub = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLlStub == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.search_tip_rl_stub;
      ViewStub searchTipRlStub = ViewBindings.findChildViewById(rootView, id);
      if (searchTipRlStub == null) {
        break missingId;
      }

      id = R.id.search_top;
      LinearLayout searchTop = ViewBindings.findChildViewById(rootView, id);
      if (searchTop == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Any View class passes this lookup, so it can fail only when the id is absent, never on
      // type.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The RelativeLayout cast ties the binding to the root type; another root class throws
      // ClassCastException instead of the missing-view message.
      return new SearchLayoutBinding((RelativeLayout) rootView, clearHistoryConfirm, clearHistoryIv,
          commonBack, defaultLayout, hotSearchList, removeTv, searchEt, searchHistoryFlex,
          searchHistoryGroup, searchHotTv, searchResultLlStub, searchRl, searchTipRlStub, searchTop,
          titleBar);
    }
    // Reached only by a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
