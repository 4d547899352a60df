/*
 * Maps search_book_tem_layout, rooted at a FrameLayout, onto nine final child references: six
 * TextViews, a StoreBookCoverView, a nested FrameLayout and a RoundedImageView. The static inflate
 * methods create the tree, and bind checks it. The constructor is private, so every instance has
 * passed bind's checks and none of its fields is null.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class SearchBookTemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView classify;

  /**
   * Typed as StoreBookCoverView, so the view found under the cover id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StoreBookCoverView cover;

  /**
   * A separate view with its own id. The binding does not link it to cover, so how the two are
   * nested is set only by the layout.
   */
  @NonNull
  public final FrameLayout coverCv;

  @NonNull
  public final RoundedImageView flag;

  @NonNull
  public final TextView introduce;

  @NonNull
  public final TextView numCount;

  @NonNull
  public final TextView score;

  private SearchBookTemLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView author,
      @NonNull TextView bookName, @NonNull TextView classify, @NonNull StoreBookCoverView cover,
      @NonNull FrameLayout coverCv, @NonNull RoundedImageView flag, @NonNull TextView introduce,
      @NonNull TextView numCount, @NonNull TextView score) {
    this.rootView = rootView;
    this.author = author;
    this.bookName = bookName;
    this.classify = classify;
    this.cover = cover;
    this.coverCv = coverCv;
    this.flag = flag;
    this.introduce = introduce;
    this.numCount = numCount;
    this.score = score;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBookTemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBookTemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done below, so bind receives
    // the FrameLayout root.
    View root = inflater.inflate(R.layout.search_book_tem_layout, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBookTemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine checks run in field order. For a tree that lacks flag, the sixth lookup, author through
    // coverCv are found, then the block exits with id set to R.id.flag, and introduce, num_count
    // and score are never searched.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // book_name is an underscore id bound to a camelCase field. The lookup uses the R.id
      // constant, so if the XML id is renamed, this line stops compiling.
      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.classify;
      TextView classify = ViewBindings.findChildViewById(rootView, id);
      if (classify == null) {
        break missingId;
      }

      id = R.id.cover;
      StoreBookCoverView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_cv;
      FrameLayout coverCv = ViewBindings.findChildViewById(rootView, id);
      if (coverCv == null) {
        break missingId;
      }

      id = R.id.flag;
      RoundedImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.introduce;
      TextView introduce = ViewBindings.findChildViewById(rootView, id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.num_count;
      TextView numCount = ViewBindings.findChildViewById(rootView, id);
      if (numCount == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The FrameLayout cast fixes the expected root type; any other root class throws
      // ClassCastException.
      return new SearchBookTemLayoutBinding((FrameLayout) rootView, author, bookName, classify,
          cover, coverCv, flag, introduce, numCount, score);
    }
    // The message carries the resource name of the one id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
