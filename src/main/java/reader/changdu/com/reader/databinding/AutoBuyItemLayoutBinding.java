/*
 * Binds a book item row: a ConstraintLayout root with author and book name TextViews, a
 * RoundedImageView cover and an ImageView for switch_menu. inflate inflates the layout and
 * delegates to bind. bind looks up the four children by id in that order and returns an instance
 * only when all of them exist. A missing child produces a NullPointerException carrying the full
 * resource name of the first absent id.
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

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class AutoBuyItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final ImageView switchMenu;

  private AutoBuyItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull TextView bookName, @NonNull RoundedImageView cover, @NonNull ImageView switchMenu) {
    this.rootView = rootView;
    this.author = author;
    this.bookName = bookName;
    this.cover = cover;
    this.switchMenu = switchMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoBuyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoBuyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the row goes into a list, passing the list as parent with attachToParent false gives
    // the row the parent's layout parameters without adding it; passing true calls addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.auto_buy_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoBuyItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the break leaves id on the first missing view; for
    // example, a missing cover stops the checks before switch_menu.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.bookName;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The field name switchMenu differs from the resource name switch_menu; a failure message
      // uses the resource name.
      id = R.id.switch_menu;
      ImageView switchMenu = ViewBindings.findChildViewById(rootView, id);
      if (switchMenu == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new AutoBuyItemLayoutBinding((ConstraintLayout) rootView, author, bookName, cover,
          switchMenu);
    }
    // getResourceName produces the full resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
