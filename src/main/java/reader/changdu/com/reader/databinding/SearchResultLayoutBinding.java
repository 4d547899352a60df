/*
 * Binds search_result_layout, a LinearLayout holding a SmartRefreshLayout, two RecyclerViews, a
 * text view and three included sub-layouts, each wrapped in its own binding. bind resolves the
 * children in order. For an included layout it finds the include's root view by id and hands it to
 * that sub-layout's bind, so a view missing inside an include throws from the nested bind. The two
 * LayoutSearchBookTagBinding fields come from the same included layout used twice under different
 * ids.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class SearchResultLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a View: callers reach the included children as fields of
   * noDataLayout, and its root view through that binding's getRoot.
   */
  @NonNull
  public final NoDataLayoutBinding noDataLayout;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final LinearLayout searchResultLl;

  @NonNull
  public final TextView searchWorkTv;

  /**
   * tagSearchList and tagTopBook share one binding type because both include the same layout; only
   * their include ids tell them apart.
   */
  @NonNull
  public final LayoutSearchBookTagBinding tagSearchList;

  @NonNull
  public final LayoutSearchBookTagBinding tagTopBook;

  @NonNull
  public final RecyclerView topBook;

  private SearchResultLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull NoDataLayoutBinding noDataLayout, @NonNull SmartRefreshLayout refreshGroup,
      @NonNull RecyclerView searchList, @NonNull LinearLayout searchResultLl,
      @NonNull TextView searchWorkTv, @NonNull LayoutSearchBookTagBinding tagSearchList,
      @NonNull LayoutSearchBookTagBinding tagTopBook, @NonNull RecyclerView topBook) {
    this.rootView = rootView;
    this.noDataLayout = noDataLayout;
    this.refreshGroup = refreshGroup;
    this.searchList = searchList;
    this.searchResultLl = searchResultLl;
    this.searchWorkTv = searchWorkTv;
    this.tagSearchList = tagSearchList;
    this.tagTopBook = tagTopBook;
    this.topBook = topBook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can derive layout params; attachment happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.search_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_data_layout;
      // Looked up as a plain View because the include's root type is set by the nested layout, not
      // here.
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      // The nested bind runs right away, before later ids are checked, so an error inside the
      // included layout surfaces before any missing id further down this list.
      NoDataLayoutBinding binding_noDataLayout = NoDataLayoutBinding.bind(noDataLayout);

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.search_list;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_result_ll;
      LinearLayout searchResultLl = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLl == null) {
        break missingId;
      }

      id = R.id.search_work_tv;
      TextView searchWorkTv = ViewBindings.findChildViewById(rootView, id);
      if (searchWorkTv == null) {
        break missingId;
      }

      id = R.id.tag_search_list;
      View tagSearchList = ViewBindings.findChildViewById(rootView, id);
      if (tagSearchList == null) {
        break missingId;
      }
      // Each include gets its own bind call on its own root, so the two tag bindings never share
      // child views.
      LayoutSearchBookTagBinding binding_tagSearchList = LayoutSearchBookTagBinding.bind(tagSearchList);

      id = R.id.tag_top_book;
      View tagTopBook = ViewBindings.findChildViewById(rootView, id);
      if (tagTopBook == null) {
        break missingId;
      }
      LayoutSearchBookTagBinding binding_tagTopBook = LayoutSearchBookTagBinding.bind(tagTopBook);

      id = R.id.top_book;
      RecyclerView topBook = ViewBindings.findChildViewById(rootView, id);
      if (topBook == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; otherwise a
      // ClassCastException is thrown instead of the missing-id error.
      return new SearchResultLayoutBinding((LinearLayout) rootView, binding_noDataLayout,
          refreshGroup, searchList, searchResultLl, searchWorkTv, binding_tagSearchList,
          binding_tagTopBook, topBook);
    }
    // Example: if refresh_group is absent, id still holds R.id.refresh_group at the break, and
    // that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
