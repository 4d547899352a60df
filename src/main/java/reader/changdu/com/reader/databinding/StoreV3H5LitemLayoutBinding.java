/*
 * Binds one store_v3_h5_litem_layout entry, exposing eight required children of its
 * ConstraintLayout root as final fields, among them a cover, several text views, a tags
 * RecyclerView and a Space. Inflate creates the tree and passes it to bind, which checks every
 * child in a fixed order and builds the holder only when none is missing, so a returned binding
 * has no null view field.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3H5LitemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addShelf;

  /**
   * Typed as a plain View, so bind accepts any kind of view under bgView.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final StoreBookCoverView bookCover;

  /**
   * A Space child; it draws nothing, but bind still requires it, so removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Space bottomEnd;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView readNowTv;

  @NonNull
  public final RecyclerView tags;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private StoreV3H5LitemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addShelf, @NonNull View bgView, @NonNull StoreBookCoverView bookCover,
      @NonNull Space bottomEnd, @NonNull TextView desc, @NonNull TextView name,
      @NonNull TextView readNowTv, @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.addShelf = addShelf;
    this.bgView = bgView;
    this.bookCover = bookCover;
    this.bottomEnd = bottomEnd;
    this.desc = desc;
    this.name = name;
    this.readNowTv = readNowTv;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H5LitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H5LitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation with parent gives the root the parent's layout parameters; attaching
    // happens only through addView when asked.
    View root = inflater.inflate(R.layout.store_v3_h5_litem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H5LitemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order addShelf, bgView, book_cover, bottomEnd, desc, name, read_now_tv,
    // tags. The first null sets id and exits, so if desc and tags were both absent the message
    // would name desc.
    missingId: {
      ImageView addShelf = ViewBindings.findChildViewById(rootView, R.id.addShelf);
      if (addShelf == null) {
        id = R.id.addShelf;
        break missingId;
      }

      View bgView = ViewBindings.findChildViewById(rootView, R.id.bgView);
      if (bgView == null) {
        id = R.id.bgView;
        break missingId;
      }

      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, R.id.book_cover);
      if (bookCover == null) {
        id = R.id.book_cover;
        break missingId;
      }

      Space bottomEnd = ViewBindings.findChildViewById(rootView, R.id.bottomEnd);
      if (bottomEnd == null) {
        id = R.id.bottomEnd;
        break missingId;
      }

      TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
      if (desc == null) {
        id = R.id.desc;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView readNowTv = ViewBindings.findChildViewById(rootView, R.id.read_now_tv);
      if (readNowTv == null) {
        id = R.id.read_now_tv;
        break missingId;
      }

      RecyclerView tags = ViewBindings.findChildViewById(rootView, R.id.tags);
      if (tags == null) {
        id = R.id.tags;
        break missingId;
      }

      return new StoreV3H5LitemLayoutBinding((ConstraintLayout) rootView, addShelf, bgView,
          bookCover, bottomEnd, desc, name, readNowTv, tags);
    }
    // getResourceName turns the int id into a readable name in the package:type/entry form, such
    // as one ending in id/read_now_tv, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
