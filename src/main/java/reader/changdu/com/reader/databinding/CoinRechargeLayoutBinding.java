/*
 * Binds coin_recharge_layout, exposing an EditText, a RecyclerView and an ExpandableHeightListView
 * under a LinearLayout root. Instances are built only through bind, which checks the three IDs in
 * order. The first missing name is reported in a NullPointerException, so all fields are non-null
 * once a binding exists.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.ExpandableHeightListView;

import reader.changdu.com.reader.R;

public final class CoinRechargeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText rechargeEdit;

  /**
   * Only the view is bound here. The adapter and layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView rechargeList;

  @NonNull
  public final ExpandableHeightListView ruleList;

  private CoinRechargeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText rechargeEdit, @NonNull RecyclerView rechargeList,
      @NonNull ExpandableHeightListView ruleList) {
    this.rootView = rootView;
    this.rechargeEdit = rechargeEdit;
    this.rechargeList = rechargeList;
    this.ruleList = ruleList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching gives the root layout params suited to parent,
    // and addView then uses them.
    View root = inflater.inflate(R.layout.coin_recharge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinRechargeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The order is recharge_edit, recharge_list, rule_list. For example, with rule_list absent the
    // first two lookups succeed and the message names rule_list.
    missingId: {
      id = R.id.recharge_edit;
      EditText rechargeEdit = ViewBindings.findChildViewById(rootView, id);
      if (rechargeEdit == null) {
        break missingId;
      }

      id = R.id.recharge_list;
      RecyclerView rechargeList = ViewBindings.findChildViewById(rootView, id);
      if (rechargeList == null) {
        break missingId;
      }

      id = R.id.rule_list;
      ExpandableHeightListView ruleList = ViewBindings.findChildViewById(rootView, id);
      if (ruleList == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new CoinRechargeLayoutBinding((LinearLayout) rootView, rechargeEdit, rechargeList,
          ruleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
