/*
 * Gives typed access to the views of the store_v3_a_4_layout resource. The layout has two included
 * sub-layouts. bind finds five required children and wraps book1 in StoreV3A4BookLayoutBinding and
 * title_group in LayoutBookStoreTitle1Binding, so their inner views are reachable through nested
 * fields. The inflate methods only create the tree and delegate to bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3A4LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  /**
   * A nested binding, so the inner book views come from book1's own fields rather than from
   * lookups on this root.
   */
  @NonNull
  public final StoreV3A4BookLayoutBinding book1;

  /**
   * Declared as Space, so the view with this id must be a Space for assignment to succeed.
   */
  @NonNull
  public final Space bottomEnd;

  @NonNull
  public final LayoutBookStoreTitle1Binding titleGroup;

  @NonNull
  public final View topBgView;

  private StoreV3A4LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull StoreV3A4BookLayoutBinding book1, @NonNull Space bottomEnd,
      @NonNull LayoutBookStoreTitle1Binding titleGroup, @NonNull View topBgView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.book1 = book1;
    this.bottomEnd = bottomEnd;
    this.titleGroup = titleGroup;
    this.topBgView = topBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A4LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A4LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params, but attachment happens only through the
    // addView call below; that call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.store_v3_a_4_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A4LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed null check jumps past the constructor call to the throw below, with id still set to
    // the id just searched.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book1;
      View book1 = ViewBindings.findChildViewById(rootView, id);
      if (book1 == null) {
        break missingId;
      }
      // The child view is found first and only then bound. If book1 itself is missing, the error
      // names book1; if one of its inner views is missing, the nested bind reports that view
      // instead.
      StoreV3A4BookLayoutBinding binding_book1 = StoreV3A4BookLayoutBinding.bind(book1);

      id = R.id.bottom_end;
      Space bottomEnd = ViewBindings.findChildViewById(rootView, id);
      if (bottomEnd == null) {
        break missingId;
      }

      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      // Same two-step pattern as book1: the title sub-layout is bound only after its container is
      // found.
      LayoutBookStoreTitle1Binding binding_titleGroup = LayoutBookStoreTitle1Binding.bind(titleGroup);

      id = R.id.top_bg_view;
      View topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new StoreV3A4LayoutBinding((ConstraintLayout) rootView, bgView, binding_book1,
          bottomEnd, binding_titleGroup, topBgView);
    }
    // The missing id is converted to its resource name so the NullPointerException message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
