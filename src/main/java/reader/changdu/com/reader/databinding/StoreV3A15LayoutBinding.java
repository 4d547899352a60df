/*
 * Gives typed access to the views of store_v3_a15_layout. Either inflate creates the layout and
 * passes its root to bind. bind looks up seven required children, wraps three of them in their own
 * bindings, and builds the instance only when all seven are found. Any missing id ends bind with a
 * NullPointerException that names it, so every public field of a returned binding is non-null.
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

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A15LayoutBinding implements ViewBinding {
  /**
   * The inflated root. bind casts it to LinearLayout, so a layout with another root type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final RecyclerView bookList;

  /**
   * A nested binding built from the btn_group child, so its inner views are reached as fields of
   * btnGroup.
   */
  @NonNull
  public final StoreV3BottomBtnLayoutBinding btnGroup;

  @NonNull
  public final TextView name;

  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  @NonNull
  public final LayoutBookStoreTitle1Binding titleGroup;

  /**
   * Private: instances come only from bind, after every view passed in here has been found.
   */
  private StoreV3A15LayoutBinding(@NonNull LinearLayout rootView, @NonNull View bgView,
      @NonNull StoreBookCoverView bookCover, @NonNull RecyclerView bookList,
      @NonNull StoreV3BottomBtnLayoutBinding btnGroup, @NonNull TextView name,
      @NonNull StoreReadNumLayoutBinding readNumGroup,
      @NonNull LayoutBookStoreTitle1Binding titleGroup) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bookCover = bookCover;
    this.bookList = bookList;
    this.btnGroup = btnGroup;
    this.name = name;
    this.readNumGroup = readNumGroup;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A15LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A15LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params. The optional add
    // below attaches the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.store_v3_a15_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A15LayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, with id
    // still holding the missing id.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_list;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.btn_group;
      View btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }
      // The child's own bind runs at once, so a view missing inside the button group throws from
      // there before later ids here are checked.
      StoreV3BottomBtnLayoutBinding binding_btnGroup = StoreV3BottomBtnLayoutBinding.bind(btnGroup);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.read_num_group;
      View readNumGroup = ViewBindings.findChildViewById(rootView, id);
      if (readNumGroup == null) {
        break missingId;
      }
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      LayoutBookStoreTitle1Binding binding_titleGroup = LayoutBookStoreTitle1Binding.bind(titleGroup);

      return new StoreV3A15LayoutBinding((LinearLayout) rootView, bgView, bookCover, bookList,
          binding_btnGroup, name, binding_readNumGroup, binding_titleGroup);
    }
    // For example, if book_list is absent after bg_view and book_cover were found, id holds
    // R.id.book_list and the message ends with its package:id/book_list name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
