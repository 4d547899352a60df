/*
 * Binds a store index block whose root is a RelativeLayout and whose children include a ViewPager
 * of books, a MagicIndicator and a MaterialRatingBar. inflate builds the tree from the
 * store_index_type_with_anim_layout resource and always finishes in bind. bind looks up the ten
 * required children by id in a fixed order and returns them in one immutable holder. If any child
 * is absent, it throws a NullPointerException naming the first id it could not find.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import reader.changdu.com.reader.R;

public final class StoreIndexTypeWithAnimLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView bgView;

  /**
   * bookList and indicator are separate views here; nothing in this binding connects the indicator
   * to the pager, so that wiring is left to the caller.
   */
  @NonNull
  public final ViewPager bookList;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView more;

  @NonNull
  public final FrameLayout panelBookList;

  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private StoreIndexTypeWithAnimLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView authorName, @NonNull ImageView bgView, @NonNull ViewPager bookList,
      @NonNull TextView bookName, @NonNull MagicIndicator indicator, @NonNull TextView more,
      @NonNull FrameLayout panelBookList, @NonNull MaterialRatingBar rating,
      @NonNull TextView scoreTv, @NonNull TextView title) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.bgView = bgView;
    this.bookList = bookList;
    this.bookName = bookName;
    this.indicator = indicator;
    this.more = more;
    this.panelBookList = panelBookList;
    this.rating = rating;
    this.scoreTv = scoreTv;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexTypeWithAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexTypeWithAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.store_index_type_with_anim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexTypeWithAnimLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Checks start with author_name: if it and bg_view exist but book_list does not, id holds
      // R.id.book_list at the break and the exception names book_list.
      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.bg_view;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book_list;
      // The declared type must match the XML element; a view found under book_list that is not a
      // ViewPager fails here with ClassCastException rather than being reported as missing.
      ViewPager bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.panel_book_list;
      FrameLayout panelBookList = ViewBindings.findChildViewById(rootView, id);
      if (panelBookList == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to RelativeLayout relies on the layout's root element; any other root type throws
      // ClassCastException.
      return new StoreIndexTypeWithAnimLayoutBinding((RelativeLayout) rootView, authorName, bgView,
          bookList, bookName, indicator, more, panelBookList, rating, scoreTv, title);
    }
    // Turns the numeric id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
