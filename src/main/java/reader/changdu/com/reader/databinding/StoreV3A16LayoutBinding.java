/*
 * Gives typed access to the views of store_v3_a16_layout. Either inflate creates the layout and
 * passes its root to bind. bind checks fifteen required ids in a fixed order and wraps four of the
 * found children (book1, btn_group, read_num_group, title_group) in their own bindings. The
 * binding is built only when all fifteen ids are found. The first missing id stops bind with a
 * NullPointerException naming it, so every public field of a returned binding is non-null.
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

public final class StoreV3A16LayoutBinding implements ViewBinding {
  /**
   * The inflated root. bind casts it to LinearLayout, so a layout with any other root type fails
   * with a ClassCastException once every lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorTv;

  @NonNull
  public final View bgView;

  /**
   * A nested binding over the book1 child, so that child's inner views are reached through its
   * fields.
   */
  @NonNull
  public final StoreV3A4BookLayoutBinding book1;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final StoreV3BottomBtnLayoutBinding btnGroup;

  @NonNull
  public final StoreBookCoverView coverView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameTv;

  /**
   * Held as a plain LinearLayout, unlike readNumGroup, which is wrapped in its own binding.
   */
  @NonNull
  public final LinearLayout readNumContainer;

  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  @NonNull
  public final RecyclerView tags;

  @NonNull
  public final LayoutBookStoreTitle1Binding titleGroup;

  @NonNull
  public final View topBgView;

  /**
   * Private: only bind calls this, after every argument has been found.
   */
  private StoreV3A16LayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView authorTv,
      @NonNull View bgView, @NonNull StoreV3A4BookLayoutBinding book1,
      @NonNull StoreBookCoverView bookCover, @NonNull RecyclerView bookList,
      @NonNull StoreV3BottomBtnLayoutBinding btnGroup, @NonNull StoreBookCoverView coverView,
      @NonNull TextView descTv, @NonNull TextView name, @NonNull TextView nameTv,
      @NonNull LinearLayout readNumContainer, @NonNull StoreReadNumLayoutBinding readNumGroup,
      @NonNull RecyclerView tags, @NonNull LayoutBookStoreTitle1Binding titleGroup,
      @NonNull View topBgView) {
    this.rootView = rootView;
    this.authorTv = authorTv;
    this.bgView = bgView;
    this.book1 = book1;
    this.bookCover = bookCover;
    this.bookList = bookList;
    this.btnGroup = btnGroup;
    this.coverView = coverView;
    this.descTv = descTv;
    this.name = name;
    this.nameTv = nameTv;
    this.readNumContainer = readNumContainer;
    this.readNumGroup = readNumGroup;
    this.tags = tags;
    this.titleGroup = titleGroup;
    this.topBgView = topBgView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A16LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A16LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params. The add below
    // attaches the root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.store_v3_a16_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A16LayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break straight to the error path below, with id
    // left holding the missing id.
    missingId: {
      id = R.id.author_tv;
      TextView authorTv = ViewBindings.findChildViewById(rootView, id);
      if (authorTv == null) {
        break missingId;
      }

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
      // book1's own bind runs here, before book_cover is looked up. If a view inside book1 is
      // missing, that nested bind throws first, and ids later in this list are never checked.
      StoreV3A4BookLayoutBinding binding_book1 = StoreV3A4BookLayoutBinding.bind(book1);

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
      StoreV3BottomBtnLayoutBinding binding_btnGroup = StoreV3BottomBtnLayoutBinding.bind(btnGroup);

      id = R.id.cover_view;
      StoreBookCoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.read_num_container;
      LinearLayout readNumContainer = ViewBindings.findChildViewById(rootView, id);
      if (readNumContainer == null) {
        break missingId;
      }

      id = R.id.read_num_group;
      View readNumGroup = ViewBindings.findChildViewById(rootView, id);
      if (readNumGroup == null) {
        break missingId;
      }
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      LayoutBookStoreTitle1Binding binding_titleGroup = LayoutBookStoreTitle1Binding.bind(titleGroup);

      id = R.id.top_bg_view;
      View topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups and the four nested binds succeeded.
      return new StoreV3A16LayoutBinding((LinearLayout) rootView, authorTv, bgView, binding_book1,
          bookCover, bookList, binding_btnGroup, coverView, descTv, name, nameTv, readNumContainer,
          binding_readNumGroup, tags, binding_titleGroup, topBgView);
    }
    // The first missing id in lookup order is the one named. For example, if both desc_tv and tags
    // are absent, the message ends with the package:id/desc_tv name, because desc_tv is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
