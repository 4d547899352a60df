/*
 * Holds typed references to the views of the act_book_shelf_change_layout layout, whose root is a
 * FrameLayout. Callers either inflate the layout through one of the inflate overloads or hand an
 * already inflated root to bind. Both paths end in bind, which looks up each of the sixteen child
 * views by id and passes them to the private constructor. Once built, the binding does not change:
 * every field is final and set once, so callers read views from it instead of calling findViewById
 * repeatedly.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import reader.changdu.com.reader.R;

public final class ActBookShelfChangeLayoutBinding implements ViewBinding {
  /**
   * The layout's outermost view, exposed only through getRoot. bind casts the passed root to
   * FrameLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final TextView delBook;

  @NonNull
  public final TextView delCancel;

  @NonNull
  public final TextView delConfirm;

  @NonNull
  public final LinearLayout delConfirmGroup;

  @NonNull
  public final LinearLayout delFrame;

  @NonNull
  public final TextView delTitle;

  @NonNull
  public final TextView editBook;

  @NonNull
  public final TextView goBack;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView selAll;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final LinearLayout updateFrame;

  @NonNull
  public final LinearLayout updateGroup;

  @NonNull
  public final MagicIndicator updateTab;

  @NonNull
  public final TextView updateTitle;

  private ActBookShelfChangeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bookList, @NonNull TextView delBook, @NonNull TextView delCancel,
      @NonNull TextView delConfirm, @NonNull LinearLayout delConfirmGroup,
      @NonNull LinearLayout delFrame, @NonNull TextView delTitle, @NonNull TextView editBook,
      @NonNull TextView goBack, @NonNull ViewPager pager, @NonNull TextView selAll,
      @NonNull RelativeLayout topView, @NonNull LinearLayout updateFrame,
      @NonNull LinearLayout updateGroup, @NonNull MagicIndicator updateTab,
      @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.delBook = delBook;
    this.delCancel = delCancel;
    this.delConfirm = delConfirm;
    this.delConfirmGroup = delConfirmGroup;
    this.delFrame = delFrame;
    this.delTitle = delTitle;
    this.editBook = editBook;
    this.goBack = goBack;
    this.pager = pager;
    this.selAll = selAll;
    this.topView = topView;
    this.updateFrame = updateFrame;
    this.updateGroup = updateGroup;
    this.updateTab = updateTab;
    this.updateTitle = updateTitle;
  }

  /**
   * Returns the same FrameLayout that bind received, typed narrowly so callers can use FrameLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until it is added somewhere.
   */
  @NonNull
  public static ActBookShelfChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false and then added by hand, so inflate
   * returns the layout's own root rather than the parent. parent still supplies layout params when
   * non-null. If attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActBookShelfChangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_book_shelf_change_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view below rootView in field order. The labeled block lets any failed
   * lookup skip the constructor and fall through to the error path, with id still holding the
   * failed view's id.
   */
  @NonNull
  public static ActBookShelfChangeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.book_list;
      // findChildViewById returns null rather than throwing when no view with this id is found,
      // which is what the null checks rely on. The result is cast to RecyclerView at the
      // assignment, so a view of another type under this id throws ClassCastException.
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.del_book;
      TextView delBook = ViewBindings.findChildViewById(rootView, id);
      if (delBook == null) {
        break missingId;
      }

      id = R.id.del_cancel;
      TextView delCancel = ViewBindings.findChildViewById(rootView, id);
      if (delCancel == null) {
        break missingId;
      }

      id = R.id.del_confirm;
      TextView delConfirm = ViewBindings.findChildViewById(rootView, id);
      if (delConfirm == null) {
        break missingId;
      }

      id = R.id.del_confirm_group;
      LinearLayout delConfirmGroup = ViewBindings.findChildViewById(rootView, id);
      if (delConfirmGroup == null) {
        break missingId;
      }

      id = R.id.del_frame;
      LinearLayout delFrame = ViewBindings.findChildViewById(rootView, id);
      if (delFrame == null) {
        break missingId;
      }

      id = R.id.del_title;
      TextView delTitle = ViewBindings.findChildViewById(rootView, id);
      if (delTitle == null) {
        break missingId;
      }

      id = R.id.edit_book;
      TextView editBook = ViewBindings.findChildViewById(rootView, id);
      if (editBook == null) {
        break missingId;
      }

      id = R.id.go_back;
      TextView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.sel_all;
      TextView selAll = ViewBindings.findChildViewById(rootView, id);
      if (selAll == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.update_frame;
      LinearLayout updateFrame = ViewBindings.findChildViewById(rootView, id);
      if (updateFrame == null) {
        break missingId;
      }

      id = R.id.update_group;
      LinearLayout updateGroup = ViewBindings.findChildViewById(rootView, id);
      if (updateGroup == null) {
        break missingId;
      }

      id = R.id.updateTab;
      MagicIndicator updateTab = ViewBindings.findChildViewById(rootView, id);
      if (updateTab == null) {
        break missingId;
      }

      id = R.id.update_title;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActBookShelfChangeLayoutBinding((FrameLayout) rootView, bookList, delBook,
          delCancel, delConfirm, delConfirmGroup, delFrame, delTitle, editBook, goBack, pager,
          selAll, topView, updateFrame, updateGroup, updateTab, updateTitle);
    }
    // For example, if book_list is found but del_book is not, the second check breaks out with id
    // equal to R.id.del_book, and the message ends with its full resource name in
    // package:id/del_book form. Only the first missing view is reported, even if later ones are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and propagates to the caller of bind or inflate; no partial
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
