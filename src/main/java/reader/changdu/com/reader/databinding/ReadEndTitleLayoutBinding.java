/*
 * Binds read_end_title_layout, a ConstraintLayout root with seven children: back, share and shelf
 * ImageViews, the bookName and changeTv TextViews, a Space and a plain View. inflate creates the
 * tree and hands its root to bind, which looks each child up in field order and builds the binding
 * only after all seven are found. A missing child ends bind with a NullPointerException naming
 * that child's resource, and the children after it are not checked.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ReadEndTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView changeTv;

  @NonNull
  public final Space titleBarStatus;

  /**
   * Unlike titleBarStatus, which must be a Space, this child may be any View subclass, since the
   * lookup is assigned only to View.
   */
  @NonNull
  public final View titleHeightSpace;

  @NonNull
  public final ImageView toShare;

  @NonNull
  public final ImageView toShelf;

  private ReadEndTitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImg, @NonNull TextView bookName, @NonNull TextView changeTv,
      @NonNull Space titleBarStatus, @NonNull View titleHeightSpace, @NonNull ImageView toShare,
      @NonNull ImageView toShelf) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.bookName = bookName;
    this.changeTv = changeTv;
    this.titleBarStatus = titleBarStatus;
    this.titleHeightSpace = titleHeightSpace;
    this.toShare = toShare;
    this.toShelf = toShelf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadEndTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadEndTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching makes the inflater return the ConstraintLayout root
    // itself, with layout params built from the parent. attachToParent then adds the root by hand
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.read_end_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadEndTitleLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.change_tv;
      TextView changeTv = ViewBindings.findChildViewById(rootView, id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.title_bar_status;
      Space titleBarStatus = ViewBindings.findChildViewById(rootView, id);
      if (titleBarStatus == null) {
        break missingId;
      }

      id = R.id.title_height_space;
      View titleHeightSpace = ViewBindings.findChildViewById(rootView, id);
      if (titleHeightSpace == null) {
        break missingId;
      }

      id = R.id.to_share;
      ImageView toShare = ViewBindings.findChildViewById(rootView, id);
      if (toShare == null) {
        break missingId;
      }

      id = R.id.to_shelf;
      ImageView toShelf = ViewBindings.findChildViewById(rootView, id);
      if (toShelf == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById only searches below it;
      // a root that is not a ConstraintLayout throws ClassCastException.
      return new ReadEndTitleLayoutBinding((ConstraintLayout) rootView, backImg, bookName,
          changeTv, titleBarStatus, titleHeightSpace, toShare, toShelf);
    }
    // With back_img and book_name found but change_tv absent, id is R.id.change_tv when the break
    // happens, so the message carries that resource's name, ending in id/change_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
