/*
 * Gives typed access to three child views of the store_index_type6_book_layout resource, whose
 * root is a LinearLayout. inflate inflates without attaching, attaches to the parent only when
 * asked, and hands the root to bind. bind looks the children up in a fixed order and throws on the
 * first one that is absent, so a returned binding has every field set.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class StoreIndexType6BookLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final TextView readNum;

  private StoreIndexType6BookLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookName, @NonNull RoundedImageView cover, @NonNull TextView readNum) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.cover = cover;
    this.readNum = readNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexType6BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexType6BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root; with true, inflate would return parent and
    // bind would search the wrong tree.
    View root = inflater.inflate(R.layout.store_index_type6_book_layout, parent, false);
    // A null parent with attachToParent true fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexType6BookLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return below; id still holds the lookup that failed.
    missingId: {
      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Example: if book_name and cover resolve but read_num does not, id equals read_num at the
      // break, and the exception names that id.
      id = R.id.read_num;
      TextView readNum = ViewBindings.findChildViewById(rootView, id);
      if (readNum == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new StoreIndexType6BookLayoutBinding((LinearLayout) rootView, bookName, cover,
          readNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
