/*
 * Gives typed access to the views of the store_v3_a_3_layout resource. Inflation runs through the
 * two-argument-defaulting inflate, then the three-argument inflate, then bind. bind finds nine
 * required children by id (text views, background views, a cover, two guidelines and a list) and
 * stores them, with the cast root, through the private constructor. No child here is wrapped in a
 * nested binding, so each field holds the found view itself.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A3LayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; set from the cast root in bind and never reassigned.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final View bgView;

  @NonNull
  public final StoreBookCoverView bookCover;

  /**
   * A second background view held beside bgView; both must exist, or bind throws.
   */
  @NonNull
  public final View bottomBgView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView name;

  @NonNull
  public final Guideline right;

  @NonNull
  public final RecyclerView tags;

  private StoreV3A3LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull View bgView, @NonNull StoreBookCoverView bookCover, @NonNull View bottomBgView,
      @NonNull TextView desc, @NonNull Guideline left, @NonNull TextView name,
      @NonNull Guideline right, @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.author = author;
    this.bgView = bgView;
    this.bookCover = bookCover;
    this.bottomBgView = bottomBgView;
    this.desc = desc;
    this.left = left;
    this.name = name;
    this.right = right;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because the addView call below does the
    // attaching after inflation. A true attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.store_v3_a_3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A3LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If any lookup returns null, control leaves this block at once with id holding that lookup's
    // id. The views already found are dropped, and no binding is built.
    missingId: {
      // Lookups run in the order the fields are declared. When several views are missing, only the
      // first one in this order is reported.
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

      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.bottom_bg_view;
      View bottomBgView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBgView == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The cast succeeds only when the root passed to bind is a ConstraintLayout; otherwise a
      // ClassCastException is thrown.
      return new StoreV3A3LayoutBinding((ConstraintLayout) rootView, author, bgView, bookCover,
          bottomBgView, desc, left, name, right, tags);
    }
    // Turns the leftover id into its resource name for the message. For example, a failed
    // R.id.bottom_bg_view lookup names that entry in the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
