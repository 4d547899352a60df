/*
 * Gives typed access to the views of the store_v3_a_9_layout resource. Either inflate method
 * builds the tree and passes it to bind. bind finds six required children by id: background views,
 * a RecyclerView book list, an end view and two included sub-layouts. The button group is wrapped
 * in StoreV3BottomBtnLayoutBinding and the title group in LayoutBookStoreTitle1Binding. The
 * private constructor stores them all in final fields, so the binding is fixed once built.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3A9LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final RecyclerView bookList;

  /**
   * Holds the binding of the included button layout, not the container view itself; the container
   * is reached through btnGroup.getRoot().
   */
  @NonNull
  public final StoreV3BottomBtnLayoutBinding btnGroup;

  /**
   * Kept as a plain View, so no type narrower than View is checked for this child.
   */
  @NonNull
  public final View endGroup;

  @NonNull
  public final LayoutBookStoreTitle1Binding titleGroup;

  @NonNull
  public final View topBgView;

  private StoreV3A9LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull RecyclerView bookList, @NonNull StoreV3BottomBtnLayoutBinding btnGroup,
      @NonNull View endGroup, @NonNull LayoutBookStoreTitle1Binding titleGroup,
      @NonNull View topBgView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bookList = bookList;
    this.btnGroup = btnGroup;
    this.endGroup = endGroup;
    this.titleGroup = titleGroup;
    this.topBgView = topBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A9LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A9LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here; attachToParent is honoured by the addView call
    // below, which needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.store_v3_a_9_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A9LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, so when a null check breaks out, the code after this block
    // knows which view failed.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book_list;
      // Only the view is found here; its adapter and layout manager are not set by this class.
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.btn_group;
      View btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }
      // Binding the included layout may throw on its own if that layout lacks one of its required
      // children, even though btn_group itself was found.
      StoreV3BottomBtnLayoutBinding binding_btnGroup = StoreV3BottomBtnLayoutBinding.bind(btnGroup);

      id = R.id.end_group;
      View endGroup = ViewBindings.findChildViewById(rootView, id);
      if (endGroup == null) {
        break missingId;
      }

      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      // Same nesting as the button group: the title layout is bound only after its container view
      // is found.
      LayoutBookStoreTitle1Binding binding_titleGroup = LayoutBookStoreTitle1Binding.bind(titleGroup);

      id = R.id.top_bg_view;
      View topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // The root handed to bind must be a ConstraintLayout, or the cast throws ClassCastException.
      return new StoreV3A9LayoutBinding((ConstraintLayout) rootView, bgView, bookList,
          binding_btnGroup, endGroup, binding_titleGroup, topBgView);
    }
    // Looks up the resource name of the failed id so the thrown NullPointerException message names
    // the missing view, for example end_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
