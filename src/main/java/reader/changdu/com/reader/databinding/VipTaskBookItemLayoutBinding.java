/*
 * Holds typed references to the three required children of vip_task_book_item_layout, whose root
 * is a LinearLayout, with the book_info subtree wrapped in its own IndexBookLayoutBinding. Both
 * inflate methods end in bind, which checks author, book_info and do_exchange in that order and
 * builds the instance only when all three are found, so every public field is non-null.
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

import reader.changdu.com.reader.R;

public final class VipTaskBookItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  /**
   * Stores the nested binding for the included book_info view, so that view's children are reached
   * through this object.
   */
  @NonNull
  public final IndexBookLayoutBinding bookInfo;

  @NonNull
  public final TextView doExchange;

  private VipTaskBookItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull IndexBookLayoutBinding bookInfo, @NonNull TextView doExchange) {
    this.rootView = rootView;
    this.author = author;
    this.bookInfo = bookInfo;
    this.doExchange = doExchange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipTaskBookItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipTaskBookItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. Attaching is done afterwards with
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vip_task_book_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipTaskBookItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_info;
      View bookInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookInfo == null) {
        break missingId;
      }
      // The nested bind runs before do_exchange is looked up, so a problem in the included layout
      // is raised before a missing do_exchange would be reported.
      IndexBookLayoutBinding binding_bookInfo = IndexBookLayoutBinding.bind(bookInfo);

      id = R.id.do_exchange;
      TextView doExchange = ViewBindings.findChildViewById(rootView, id);
      if (doExchange == null) {
        break missingId;
      }

      return new VipTaskBookItemLayoutBinding((LinearLayout) rootView, author, binding_bookInfo,
          doExchange);
    }
    // id still holds the lookup that failed, so the message names the first missing view in check
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
