/*
 * Gathers the views of act_gift_money_detail_layout into one object: a RecyclerView, three
 * TextViews, a NavigationBar, two LinearLayouts and a nested NoDataLayoutBinding. Both inflate
 * overloads funnel into bind. bind resolves the eight children in a fixed order and constructs the
 * object only when all are present, so every public field is non-null after construction.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActGiftMoneyDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final TextView giftNum;

  @NonNull
  public final TextView giftNum1;

  @NonNull
  public final TextView giftTip;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final LinearLayout noDataGroup;

  /**
   * Exposes the included no-data layout through its own binding rather than as a raw view, so
   * callers reach its children through that object.
   */
  @NonNull
  public final NoDataLayoutBinding noDataLayout;

  @NonNull
  public final LinearLayout top;

  private ActGiftMoneyDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView giftList, @NonNull TextView giftNum, @NonNull TextView giftNum1,
      @NonNull TextView giftTip, @NonNull NavigationBar navigationBar,
      @NonNull LinearLayout noDataGroup, @NonNull NoDataLayoutBinding noDataLayout,
      @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.giftList = giftList;
    this.giftNum = giftNum;
    this.giftNum1 = giftNum1;
    this.giftTip = giftTip;
    this.navigationBar = navigationBar;
    this.noDataGroup = noDataGroup;
    this.noDataLayout = noDataLayout;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGiftMoneyDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGiftMoneyDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is a separate step below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.act_gift_money_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGiftMoneyDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Control leaves this block at the first lookup that returns null, with id left set to the
    // failed id. Normal completion returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.gift_list;
      RecyclerView giftList = ViewBindings.findChildViewById(rootView, id);
      if (giftList == null) {
        break missingId;
      }

      id = R.id.gift_num;
      TextView giftNum = ViewBindings.findChildViewById(rootView, id);
      if (giftNum == null) {
        break missingId;
      }

      id = R.id.gift_num1;
      TextView giftNum1 = ViewBindings.findChildViewById(rootView, id);
      if (giftNum1 == null) {
        break missingId;
      }

      id = R.id.gift_tip;
      TextView giftTip = ViewBindings.findChildViewById(rootView, id);
      if (giftTip == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.no_data_group;
      LinearLayout noDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (noDataGroup == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      // The included view is first fetched as a plain View, because its own children are resolved
      // by NoDataLayoutBinding.bind on the next step.
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      // The nested binding is built before top is checked. If top is then missing, this binding is
      // dropped and the outer error names top, not anything inside the included layout.
      NoDataLayoutBinding binding_noDataLayout = NoDataLayoutBinding.bind(noDataLayout);

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Requires the passed root to be a LinearLayout; a different root type throws
      // ClassCastException at this cast.
      return new ActGiftMoneyDetailLayoutBinding((LinearLayout) rootView, giftList, giftNum,
          giftNum1, giftTip, navigationBar, noDataGroup, binding_noDataLayout, top);
    }
    // Example: if gift_num1 is the first absent id, the thrown message ends with the resource name
    // of gift_num1, even when later ids such as top are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
