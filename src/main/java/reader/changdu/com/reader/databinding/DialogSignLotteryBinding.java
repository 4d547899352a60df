/*
 * Holds typed references to the views of the dialog_sign_lottery layout, whose root is a
 * ScrollView, so callers can reach the lottery buttons, grid, image, name and result panels
 * without repeated id lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind resolves all eleven child views by id and only then creates the object through the private
 * constructor. An instance therefore never holds a null field; if the layout lacks any listed id,
 * bind throws instead. Fields are final and set once, so the binding stays tied to the one tree it
 * was built from.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class DialogSignLotteryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button actionDismiss;

  @NonNull
  public final Button actionWatch;

  @NonNull
  public final ExpandableHeightGridView gridLotteryItem;

  @NonNull
  public final ImageView imgLotteryItem;

  @NonNull
  public final Button lotteryBtn;

  @NonNull
  public final TextView lotteryName;

  @NonNull
  public final LinearLayout panelLotteries;

  @NonNull
  public final LinearLayout panelLotteryResult;

  @NonNull
  public final LinearLayout panelResultBtn;

  @NonNull
  public final TextView resultAction;

  @NonNull
  public final TextView resultAction1;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private DialogSignLotteryBinding(@NonNull ScrollView rootView, @NonNull Button actionDismiss,
      @NonNull Button actionWatch, @NonNull ExpandableHeightGridView gridLotteryItem,
      @NonNull ImageView imgLotteryItem, @NonNull Button lotteryBtn, @NonNull TextView lotteryName,
      @NonNull LinearLayout panelLotteries, @NonNull LinearLayout panelLotteryResult,
      @NonNull LinearLayout panelResultBtn, @NonNull TextView resultAction,
      @NonNull TextView resultAction1) {
    this.rootView = rootView;
    this.actionDismiss = actionDismiss;
    this.actionWatch = actionWatch;
    this.gridLotteryItem = gridLotteryItem;
    this.imgLotteryItem = imgLotteryItem;
    this.lotteryBtn = lotteryBtn;
    this.lotteryName = lotteryName;
    this.panelLotteries = panelLotteries;
    this.panelLotteryResult = panelLotteryResult;
    this.panelResultBtn = panelResultBtn;
    this.resultAction = resultAction;
    this.resultAction1 = resultAction1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container; use the three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent and leaves attaching to the check below; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sign_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignLotteryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are missing the exception reports only
      // the earliest in this sequence.
      id = R.id.action_dismiss;
      Button actionDismiss = ViewBindings.findChildViewById(rootView, id);
      if (actionDismiss == null) {
        break missingId;
      }

      id = R.id.action_watch;
      Button actionWatch = ViewBindings.findChildViewById(rootView, id);
      if (actionWatch == null) {
        break missingId;
      }

      id = R.id.grid_lottery_item;
      ExpandableHeightGridView gridLotteryItem = ViewBindings.findChildViewById(rootView, id);
      if (gridLotteryItem == null) {
        break missingId;
      }

      id = R.id.img_lottery_item;
      ImageView imgLotteryItem = ViewBindings.findChildViewById(rootView, id);
      if (imgLotteryItem == null) {
        break missingId;
      }

      id = R.id.lottery_btn;
      Button lotteryBtn = ViewBindings.findChildViewById(rootView, id);
      if (lotteryBtn == null) {
        break missingId;
      }

      id = R.id.lottery_name;
      TextView lotteryName = ViewBindings.findChildViewById(rootView, id);
      if (lotteryName == null) {
        break missingId;
      }

      id = R.id.panel_lotteries;
      LinearLayout panelLotteries = ViewBindings.findChildViewById(rootView, id);
      if (panelLotteries == null) {
        break missingId;
      }

      id = R.id.panel_lottery_result;
      LinearLayout panelLotteryResult = ViewBindings.findChildViewById(rootView, id);
      if (panelLotteryResult == null) {
        break missingId;
      }

      id = R.id.panel_result_btn;
      LinearLayout panelResultBtn = ViewBindings.findChildViewById(rootView, id);
      if (panelResultBtn == null) {
        break missingId;
      }

      id = R.id.result_action;
      TextView resultAction = ViewBindings.findChildViewById(rootView, id);
      if (resultAction == null) {
        break missingId;
      }

      id = R.id.result_action_1;
      TextView resultAction1 = ViewBindings.findChildViewById(rootView, id);
      if (resultAction1 == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root of any type other than ScrollView
      // throws ClassCastException here.
      return new DialogSignLotteryBinding((ScrollView) rootView, actionDismiss, actionWatch,
          gridLotteryItem, imgLotteryItem, lotteryBtn, lotteryName, panelLotteries,
          panelLotteryResult, panelResultBtn, resultAction, resultAction1);
    }
    // Reached only through a break; for example, if action_dismiss is found but action_watch is
    // not, id holds R.id.action_watch and the message carries its full name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
