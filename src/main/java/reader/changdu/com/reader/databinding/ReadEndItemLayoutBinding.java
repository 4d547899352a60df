/*
 * Binds one read_end_item_layout entry: a LinearLayout root with a bookName TextView, a
 * RoundedImageView img and a readed TextView. Both inflate overloads end in bind, which finds the
 * three children by id in that order and throws a NullPointerException naming the first one that
 * is absent, so a returned binding always has all three.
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

public final class ReadEndItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundedImageView img;

  @NonNull
  public final TextView readed;

  private ReadEndItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView bookName,
      @NonNull RoundedImageView img, @NonNull TextView readed) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.img = img;
    this.readed = readed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadEndItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so the root only gets
    // them from whatever container later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadEndItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.read_end_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadEndItemLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.img;
      // The RoundedImageView type is checked at this assignment, so a plain ImageView with the id
      // img fails with ClassCastException instead of the missing-view message.
      RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.readed;
      TextView readed = ViewBindings.findChildViewById(rootView, id);
      if (readed == null) {
        break missingId;
      }

      return new ReadEndItemLayoutBinding((LinearLayout) rootView, bookName, img, readed);
    }
    // Only the first gap is named: with img and readed both absent, the message names img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
