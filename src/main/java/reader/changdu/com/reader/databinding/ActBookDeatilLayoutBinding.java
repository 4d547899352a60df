/*
 * Binds the book-detail screen layout to typed view fields. An instance comes from one of the
 * inflate overloads or from bind. bind looks up each required child by ID in a fixed order, and
 * either returns a binding holding all nine views plus the root or throws naming the first missing
 * one. Fields are final and set once in the private constructor, which only bind calls after its
 * null checks, so a binding never holds a null view.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tormelin.common.view.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class ActBookDeatilLayoutBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addShelfRl;

  @NonNull
  public final TextView addShelfTv;

  @NonNull
  public final ConstraintLayout batchBuyRl;

  @NonNull
  public final TextView batchBuyTv;

  @NonNull
  public final TextView batchTip;

  @NonNull
  public final ListView commentList;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView readNowTv;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  private ActBookDeatilLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addShelfRl, @NonNull TextView addShelfTv,
      @NonNull ConstraintLayout batchBuyRl, @NonNull TextView batchBuyTv,
      @NonNull TextView batchTip, @NonNull ListView commentList,
      @NonNull NavigationBar navigationBar, @NonNull TextView readNowTv,
      @NonNull SmartRefreshLayout refreshGroup) {
    this.rootView = rootView;
    this.addShelfRl = addShelfRl;
    this.addShelfTv = addShelfTv;
    this.batchBuyRl = batchBuyRl;
    this.batchBuyTv = batchBuyTv;
    this.batchTip = batchTip;
    this.commentList = commentList;
    this.navigationBar = navigationBar;
    this.readNowTv = readNowTv;
    this.refreshGroup = refreshGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActBookDeatilLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBookDeatilLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. When attachToParent is true,
    // the root is added by hand, which needs a non-null parent or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.act_book_deatil_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBookDeatilLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that could not be found.
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw below. Only the success
    // path returns from inside it.
    lookup: {
      // missingId is updated before each lookup so the exception names the right view. For
      // example, if add_shelf_rl and add_shelf_tv resolve but batch_buy_rl does not, the message
      // ends in batchBuyRl and no later IDs are searched.
      missingId = "addShelfRl";
      RelativeLayout addShelfRl = rootView.findViewById(R.id.add_shelf_rl);
      if (addShelfRl == null) {
        break lookup;
      }

      missingId = "addShelfTv";
      TextView addShelfTv = rootView.findViewById(R.id.add_shelf_tv);
      if (addShelfTv == null) {
        break lookup;
      }

      missingId = "batchBuyRl";
      ConstraintLayout batchBuyRl = rootView.findViewById(R.id.batch_buy_rl);
      if (batchBuyRl == null) {
        break lookup;
      }

      missingId = "batchBuyTv";
      TextView batchBuyTv = rootView.findViewById(R.id.batch_buy_tv);
      if (batchBuyTv == null) {
        break lookup;
      }

      missingId = "batchTip";
      TextView batchTip = rootView.findViewById(R.id.batch_tip);
      if (batchTip == null) {
        break lookup;
      }

      missingId = "commentList";
      ListView commentList = rootView.findViewById(R.id.comment_list);
      if (commentList == null) {
        break lookup;
      }

      missingId = "navigationBar";
      NavigationBar navigationBar = rootView.findViewById(R.id.navigationBar);
      if (navigationBar == null) {
        break lookup;
      }

      missingId = "readNowTv";
      TextView readNowTv = rootView.findViewById(R.id.read_now_tv);
      if (readNowTv == null) {
        break lookup;
      }

      missingId = "refreshGroup";
      SmartRefreshLayout refreshGroup = rootView.findViewById(R.id.refresh_group);
      if (refreshGroup == null) {
        break lookup;
      }

      // rootView itself must be a RelativeLayout, otherwise this cast throws ClassCastException
      // even when every child was found.
      return new ActBookDeatilLayoutBinding((RelativeLayout) rootView, addShelfRl, addShelfTv,
          batchBuyRl, batchBuyTv, batchTip, commentList, navigationBar, readNowTv, refreshGroup);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
