/*
 * Binds store_v3_a10_layout, a LinearLayout root, to sixteen required children: three text views,
 * four plain book views, a ViewPager2, three RecyclerViews, a StoreBookCoverView, a LinearLayout
 * and two included layouts wrapped in their own bindings. bind resolves the ids in the same order
 * as the fields and constructor parameters, and binds each include as soon as its root is found.
 * Any missing id, here or inside an include's own bind, stops construction with an exception
 * naming that resource.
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
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A10LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final View bgView;

  /**
   * book1 to book4 are typed as plain View, so callers get only View methods unless they cast; the
   * layout must still define all four ids.
   */
  @NonNull
  public final View book1;

  @NonNull
  public final View book2;

  @NonNull
  public final View book3;

  @NonNull
  public final View book4;

  @NonNull
  public final ViewPager2 bookPagerList;

  @NonNull
  public final RecyclerView bookTagList;

  /**
   * Nested binding for the included bottom button layout; its child views are fields of that
   * binding.
   */
  @NonNull
  public final StoreV3BottomBtnLayoutBinding btnGroup;

  @NonNull
  public final StoreBookCoverView cover;

  @NonNull
  public final RecyclerView indicator;

  @NonNull
  public final TextView introduce;

  @NonNull
  public final LinearLayout readNumGroup;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final TextView title;

  @NonNull
  public final LayoutBookStoreTitle1Binding titleGroup;

  /**
   * Parameter order mirrors the lookup order in bind; since many neighbouring parameters share a
   * type, swapping two of the same type would compile and silently cross the fields.
   */
  private StoreV3A10LayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull View bgView, @NonNull View book1, @NonNull View book2, @NonNull View book3,
      @NonNull View book4, @NonNull ViewPager2 bookPagerList, @NonNull RecyclerView bookTagList,
      @NonNull StoreV3BottomBtnLayoutBinding btnGroup, @NonNull StoreBookCoverView cover,
      @NonNull RecyclerView indicator, @NonNull TextView introduce,
      @NonNull LinearLayout readNumGroup, @NonNull RecyclerView tagList, @NonNull TextView title,
      @NonNull LayoutBookStoreTitle1Binding titleGroup) {
    this.rootView = rootView;
    this.author = author;
    this.bgView = bgView;
    this.book1 = book1;
    this.book2 = book2;
    this.book3 = book3;
    this.book4 = book4;
    this.bookPagerList = bookPagerList;
    this.bookTagList = bookTagList;
    this.btnGroup = btnGroup;
    this.cover = cover;
    this.indicator = indicator;
    this.introduce = introduce;
    this.readNumGroup = readNumGroup;
    this.tagList = tagList;
    this.title = title;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A10LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A10LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.store_v3_a10_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A10LayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the throw after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book1;
      // The four book lookups run in sequence; for example, if book1 and book2 resolve but book3
      // does not, id is R.id.book3 at the break and that name is reported.
      View book1 = ViewBindings.findChildViewById(rootView, id);
      if (book1 == null) {
        break missingId;
      }

      id = R.id.book2;
      View book2 = ViewBindings.findChildViewById(rootView, id);
      if (book2 == null) {
        break missingId;
      }

      id = R.id.book3;
      View book3 = ViewBindings.findChildViewById(rootView, id);
      if (book3 == null) {
        break missingId;
      }

      id = R.id.book4;
      View book4 = ViewBindings.findChildViewById(rootView, id);
      if (book4 == null) {
        break missingId;
      }

      id = R.id.book_pager_list;
      ViewPager2 bookPagerList = ViewBindings.findChildViewById(rootView, id);
      if (bookPagerList == null) {
        break missingId;
      }

      id = R.id.book_tag_list;
      RecyclerView bookTagList = ViewBindings.findChildViewById(rootView, id);
      if (bookTagList == null) {
        break missingId;
      }

      id = R.id.btn_group;
      // Found as a plain View because its concrete type belongs to the included layout; it is then
      // passed to that layout's bind.
      View btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }
      // Binding the include here means an id missing inside the button layout throws before cover,
      // indicator and the remaining ids are checked.
      StoreV3BottomBtnLayoutBinding binding_btnGroup = StoreV3BottomBtnLayoutBinding.bind(btnGroup);

      id = R.id.cover;
      StoreBookCoverView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.indicator;
      RecyclerView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.introduce;
      TextView introduce = ViewBindings.findChildViewById(rootView, id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.read_num_group;
      LinearLayout readNumGroup = ViewBindings.findChildViewById(rootView, id);
      if (readNumGroup == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      // Same pattern for the title include; its nested bind is the last check that can fail before
      // construction.
      LayoutBookStoreTitle1Binding binding_titleGroup = LayoutBookStoreTitle1Binding.bind(titleGroup);

      // The cast requires the layout's top element to be a LinearLayout; otherwise a
      // ClassCastException is thrown instead of the missing-id error.
      return new StoreV3A10LayoutBinding((LinearLayout) rootView, author, bgView, book1, book2,
          book3, book4, bookPagerList, bookTagList, binding_btnGroup, cover, indicator, introduce,
          readNumGroup, tagList, title, binding_titleGroup);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
