/*
 * Binds one read_history_item_layout entry: a ConstraintLayout root holding the addShelf, author,
 * bookName and updateTime TextViews and the cover and delHistory ImageViews. bind looks each child
 * up by id and throws on the first one that is absent. mainRoot is not looked up but is the root
 * itself, so it and getRoot return the same ConstraintLayout. Both inflate paths end in bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ReadHistoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addShelf;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView delHistory;

  /**
   * Same object as rootView: bind assigns it from the root cast, so it is never null, and changes
   * made through it are changes to the root.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final TextView updateTime;

  private ReadHistoryItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addShelf, @NonNull TextView author, @NonNull TextView bookName,
      @NonNull ImageView cover, @NonNull ImageView delHistory,
      @NonNull ConstraintLayout mainRoot, @NonNull TextView updateTime) {
    this.rootView = rootView;
    this.addShelf = addShelf;
    this.author = author;
    this.bookName = bookName;
    this.cover = cover;
    this.delHistory = delHistory;
    this.mainRoot = mainRoot;
    this.updateTime = updateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView after inflation, so the item root, not parent, reaches
    // bind; a true value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.read_history_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadHistoryItemLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.add_shelf;
      TextView addShelf = ViewBindings.findChildViewById(rootView, id);
      if (addShelf == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.del_history;
      ImageView delHistory = ViewBindings.findChildViewById(rootView, id);
      if (delHistory == null) {
        break missingId;
      }

      // Taken from the root rather than by id. findChildViewById searches only the root's
      // descendants, so a lookup could never return the root, and since the root is already known
      // to exist, no null check is needed.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.update_time;
      TextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      return new ReadHistoryItemLayoutBinding((ConstraintLayout) rootView, addShelf, author,
          bookName, cover, delHistory, mainRoot, updateTime);
    }
    // Only the five id lookups can lead here; mainRoot can never cause this branch. With cover
    // absent, the message names cover, and del_history and update_time go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
