/*
 * Gives typed access to the views of the store_index_type5_layout resource, whose root is a
 * ConstraintLayout, so callers read fields instead of looking views up again. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds all fifteen child views by id
 * and builds the instance only when every one is present. Otherwise it throws, naming the first id
 * it could not find. The fields are final and set once in the private constructor, so a binding
 * always reflects the tree it was bound to.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.ConnerMarkView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class StoreIndexType5LayoutBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; getRoot returns it with that narrower type in
   * place of View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final ConnerMarkView cornerTv;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView hotImg;

  @NonNull
  public final RoundedImageView rankGroup;

  @NonNull
  public final TextView rankTv;

  @NonNull
  public final FrameLayout type1;

  @NonNull
  public final TextView type1Tv;

  @NonNull
  public final LinearLayout type2;

  @NonNull
  public final TextView type2CommentInfo;

  @NonNull
  public final LinearLayout type3Bottom;

  @NonNull
  public final TextView type3HotInfo;

  @NonNull
  public final FrameLayout type3Top;

  /**
   * Private, so every instance comes through bind, which has already checked that each argument is
   * non-null.
   */
  private StoreIndexType5LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView author, @NonNull TextView bookName, @NonNull ConnerMarkView cornerTv,
      @NonNull RoundedImageView cover, @NonNull TextView desc, @NonNull ImageView hotImg,
      @NonNull RoundedImageView rankGroup, @NonNull TextView rankTv, @NonNull FrameLayout type1,
      @NonNull TextView type1Tv, @NonNull LinearLayout type2,
      @NonNull TextView type2CommentInfo, @NonNull LinearLayout type3Bottom,
      @NonNull TextView type3HotInfo, @NonNull FrameLayout type3Top) {
    this.rootView = rootView;
    this.author = author;
    this.bookName = bookName;
    this.cornerTv = cornerTv;
    this.cover = cover;
    this.desc = desc;
    this.hotImg = hotImg;
    this.rankGroup = rankGroup;
    this.rankTv = rankTv;
    this.type1 = type1;
    this.type1Tv = type1Tv;
    this.type2 = type2;
    this.type2CommentInfo = type2CommentInfo;
    this.type3Bottom = type3Bottom;
    this.type3HotInfo = type3HotInfo;
    this.type3Top = type3Top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexType5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root has no container to build layout params from, and it is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexType5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here because inflate with true would return parent rather than the
    // layout root, and bind would then search and cast the wrong view; a non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.store_index_type5_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexType5LayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id of the view that was not
    // found.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception; the
    // label shares its name with the String local below, which Java allows because labels have
    // their own namespace.
    missingId: {
      id = R.id.author;
      // findChildViewById searches the children of rootView, so a match on the root's own id does
      // not count.
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cornerTV;
      ConnerMarkView cornerTv = ViewBindings.findChildViewById(rootView, id);
      if (cornerTv == null) {
        break missingId;
      }

      // Lookups run in a fixed order: if both cover and desc are absent, the break after cover
      // fires first and the exception names cover, not desc.
      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.hot_img;
      ImageView hotImg = ViewBindings.findChildViewById(rootView, id);
      if (hotImg == null) {
        break missingId;
      }

      id = R.id.rank_group;
      RoundedImageView rankGroup = ViewBindings.findChildViewById(rootView, id);
      if (rankGroup == null) {
        break missingId;
      }

      id = R.id.rank_tv;
      TextView rankTv = ViewBindings.findChildViewById(rootView, id);
      if (rankTv == null) {
        break missingId;
      }

      id = R.id.type1;
      FrameLayout type1 = ViewBindings.findChildViewById(rootView, id);
      if (type1 == null) {
        break missingId;
      }

      id = R.id.type1_tv;
      TextView type1Tv = ViewBindings.findChildViewById(rootView, id);
      if (type1Tv == null) {
        break missingId;
      }

      id = R.id.type2;
      LinearLayout type2 = ViewBindings.findChildViewById(rootView, id);
      if (type2 == null) {
        break missingId;
      }

      id = R.id.type2_comment_info;
      TextView type2CommentInfo = ViewBindings.findChildViewById(rootView, id);
      if (type2CommentInfo == null) {
        break missingId;
      }

      id = R.id.type3_bottom;
      LinearLayout type3Bottom = ViewBindings.findChildViewById(rootView, id);
      if (type3Bottom == null) {
        break missingId;
      }

      id = R.id.type3_hot_info;
      TextView type3HotInfo = ViewBindings.findChildViewById(rootView, id);
      if (type3HotInfo == null) {
        break missingId;
      }

      id = R.id.type3_top;
      FrameLayout type3Top = ViewBindings.findChildViewById(rootView, id);
      if (type3Top == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; binding a view of another type
      // throws ClassCastException.
      return new StoreIndexType5LayoutBinding((ConstraintLayout) rootView, author, bookName,
          cornerTv, cover, desc, hotImg, rankGroup, rankTv, type1, type1Tv, type2,
          type2CommentInfo, type3Bottom, type3HotInfo, type3Top);
    }
    // Resolves the recorded numeric id to its resource name, so the message says which view the
    // tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
