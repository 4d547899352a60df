/*
 * Holds typed references to the views of the act_read_end_layout layout so callers can reach them
 * without repeated lookups. inflate builds the layout's view tree and passes its root to bind.
 * bind looks up each of the 21 required children by id and hands them, with the root cast to
 * LinearLayout, to the private constructor. Two of the children, addChapterRewardGroup and
 * loadingImageInclude, are roots of included layouts and are stored as their own binding objects
 * rather than as views. If any required id is not found, bind throws instead of returning a
 * partial binding, so every public field is non-null once an instance exists.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.databinding.NetLoadingLayoutBinding;
import com.tormelin.commonlib.view.AdapterHeightViewPager;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

/**
 * Every field is final and assigned once in the constructor, which only bind calls.
 */
public final class ActReadEndLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adGroup1;

  /**
   * A binding for the included layout, built from the view found under add_chapter_reward_group,
   * not the view itself.
   */
  @NonNull
  public final AddRewardItemLayoutBinding addChapterRewardGroup;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView authorType;

  @NonNull
  public final RoundedImageView banner;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView doAddChapter;

  @NonNull
  public final NetLoadingLayoutBinding loadingImageInclude;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final AdapterHeightViewPager pagerBooks;

  @NonNull
  public final RelativeLayout panelText;

  @NonNull
  public final ImageView readNow;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final NestedScrollView srcollPanel;

  @NonNull
  public final LinearLayout style12;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toRewardGroup;

  @NonNull
  public final TextView toShelf;

  @NonNull
  public final TextView toStore;

  /**
   * Parameter order must match the argument order in bind, since many parameters share the type
   * TextView or LinearLayout and a swap would still compile.
   */
  private ActReadEndLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adGroup1, @NonNull AddRewardItemLayoutBinding addChapterRewardGroup,
      @NonNull TextView authorName, @NonNull TextView authorType, @NonNull RoundedImageView banner,
      @NonNull RecyclerView bookList, @NonNull TextView comment, @NonNull TextView des,
      @NonNull TextView doAddChapter, @NonNull NetLoadingLayoutBinding loadingImageInclude,
      @NonNull NavigationBar navigationBar, @NonNull AdapterHeightViewPager pagerBooks,
      @NonNull RelativeLayout panelText, @NonNull ImageView readNow, @NonNull TextView refresh,
      @NonNull NestedScrollView srcollPanel, @NonNull LinearLayout style12, @NonNull TextView title,
      @NonNull LinearLayout toRewardGroup, @NonNull TextView toShelf, @NonNull TextView toStore) {
    this.rootView = rootView;
    this.adGroup1 = adGroup1;
    this.addChapterRewardGroup = addChapterRewardGroup;
    this.authorName = authorName;
    this.authorType = authorType;
    this.banner = banner;
    this.bookList = bookList;
    this.comment = comment;
    this.des = des;
    this.doAddChapter = doAddChapter;
    this.loadingImageInclude = loadingImageInclude;
    this.navigationBar = navigationBar;
    this.pagerBooks = pagerBooks;
    this.panelText = panelText;
    this.readNow = readNow;
    this.refresh = refresh;
    this.srcollPanel = srcollPanel;
    this.style12 = style12;
    this.title = title;
    this.toRewardGroup = toRewardGroup;
    this.toShelf = toShelf;
    this.toStore = toStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActReadEndLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActReadEndLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so the
    // returned root is the inflated layout rather than the parent. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.act_read_end_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActReadEndLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break from any check leaves id naming the
    // first missing view; if banner is absent, id holds R.id.banner and the ids after it are never
    // searched.
    missingId: {
      id = R.id.ad_group_1;
      // findChildViewById searches the root's descendants for the id, so the root's own id is not
      // matched.
      FrameLayout adGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (adGroup1 == null) {
        break missingId;
      }

      id = R.id.add_chapter_reward_group;
      View addChapterRewardGroup = ViewBindings.findChildViewById(rootView, id);
      if (addChapterRewardGroup == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding, so its inner views are reached
      // through this object.
      AddRewardItemLayoutBinding binding_addChapterRewardGroup = AddRewardItemLayoutBinding.bind(addChapterRewardGroup);

      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.author_type;
      TextView authorType = ViewBindings.findChildViewById(rootView, id);
      if (authorType == null) {
        break missingId;
      }

      id = R.id.banner;
      RoundedImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.book_list;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.do_add_chapter;
      TextView doAddChapter = ViewBindings.findChildViewById(rootView, id);
      if (doAddChapter == null) {
        break missingId;
      }

      id = R.id.loading_image_include;
      View loadingImageInclude = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageInclude == null) {
        break missingId;
      }
      // Wrapped the same way as the reward group include.
      NetLoadingLayoutBinding binding_loadingImageInclude = NetLoadingLayoutBinding.bind(loadingImageInclude);

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.pager_books;
      AdapterHeightViewPager pagerBooks = ViewBindings.findChildViewById(rootView, id);
      if (pagerBooks == null) {
        break missingId;
      }

      id = R.id.panel_text;
      RelativeLayout panelText = ViewBindings.findChildViewById(rootView, id);
      if (panelText == null) {
        break missingId;
      }

      id = R.id.read_now;
      ImageView readNow = ViewBindings.findChildViewById(rootView, id);
      if (readNow == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.srcoll_panel;
      NestedScrollView srcollPanel = ViewBindings.findChildViewById(rootView, id);
      if (srcollPanel == null) {
        break missingId;
      }

      id = R.id.style_12;
      LinearLayout style12 = ViewBindings.findChildViewById(rootView, id);
      if (style12 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_reward_group;
      LinearLayout toRewardGroup = ViewBindings.findChildViewById(rootView, id);
      if (toRewardGroup == null) {
        break missingId;
      }

      id = R.id.to_shelf;
      TextView toShelf = ViewBindings.findChildViewById(rootView, id);
      if (toShelf == null) {
        break missingId;
      }

      id = R.id.to_store;
      TextView toStore = ViewBindings.findChildViewById(rootView, id);
      if (toStore == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed; the cast requires the layout's root to be a
      // LinearLayout, otherwise ClassCastException is thrown here.
      return new ActReadEndLayoutBinding((LinearLayout) rootView, adGroup1,
          binding_addChapterRewardGroup, authorName, authorType, banner, bookList, comment, des,
          doAddChapter, binding_loadingImageInclude, navigationBar, pagerBooks, panelText, readNow,
          refresh, srcollPanel, style12, title, toRewardGroup, toShelf, toStore);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
