/*
 * Maps each required child view of the week_sign_last_day_layout resource to a typed final field,
 * so callers reach those views without further lookups. Callers get an instance either from
 * inflate, which inflates the layout and passes its root to bind, or by calling bind directly on a
 * tree that is already inflated. bind resolves all fourteen ids in a fixed order and builds the
 * object only when every one is found. The first id it cannot find ends the call with a
 * NullPointerException that names that id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class WeekSignLastDayLayoutBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind casts the view it is given to
   * RelativeLayout, so that view must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View and1;

  @NonNull
  public final TextView and2;

  @NonNull
  public final LinearLayout creditGroup;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final TextView day;

  @NonNull
  public final View foreground;

  @NonNull
  public final LinearLayout giftGroup;

  @NonNull
  public final TextView giftText;

  @NonNull
  public final ImageView lastImg;

  @NonNull
  public final LinearLayout moneyGroup;

  @NonNull
  public final TextView moneyText;

  /**
   * Child ConstraintLayout found by the id root. It is a different view from rootView, which is
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView signData;

  @NonNull
  public final ImageView signStatus;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before this runs.
   */
  private WeekSignLastDayLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View and1,
      @NonNull TextView and2, @NonNull LinearLayout creditGroup, @NonNull TextView creditText,
      @NonNull TextView day, @NonNull View foreground, @NonNull LinearLayout giftGroup,
      @NonNull TextView giftText, @NonNull ImageView lastImg, @NonNull LinearLayout moneyGroup,
      @NonNull TextView moneyText, @NonNull ConstraintLayout root, @NonNull TextView signData,
      @NonNull ImageView signStatus) {
    this.rootView = rootView;
    this.and1 = and1;
    this.and2 = and2;
    this.creditGroup = creditGroup;
    this.creditText = creditText;
    this.day = day;
    this.foreground = foreground;
    this.giftGroup = giftGroup;
    this.giftText = giftText;
    this.lastImg = lastImg;
    this.moneyGroup = moneyGroup;
    this.moneyText = moneyText;
    this.root = root;
    this.signData = signData;
    this.signStatus = signStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekSignLastDayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no LayoutParams from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekSignLastDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build LayoutParams from
    // parent and still return the layout's own root. Passing true would make LayoutInflater return
    // parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.week_sign_last_day_layout, parent, false);
    // The view is attached by hand here. Calling with attachToParent true and a null parent throws
    // a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekSignLastDayLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labelled block, which skips the return and all later
    // lookups, so id still holds the id that was not found.
    missingId: {
      id = R.id.and1;
      // findChildViewById searches the views beneath rootView, not rootView itself.
      View and1 = ViewBindings.findChildViewById(rootView, id);
      if (and1 == null) {
        break missingId;
      }

      id = R.id.and2;
      TextView and2 = ViewBindings.findChildViewById(rootView, id);
      if (and2 == null) {
        break missingId;
      }

      id = R.id.credit_group;
      LinearLayout creditGroup = ViewBindings.findChildViewById(rootView, id);
      if (creditGroup == null) {
        break missingId;
      }

      id = R.id.credit_text;
      TextView creditText = ViewBindings.findChildViewById(rootView, id);
      if (creditText == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.foreground;
      View foreground = ViewBindings.findChildViewById(rootView, id);
      if (foreground == null) {
        break missingId;
      }

      id = R.id.gift_group;
      LinearLayout giftGroup = ViewBindings.findChildViewById(rootView, id);
      if (giftGroup == null) {
        break missingId;
      }

      id = R.id.gift_text;
      TextView giftText = ViewBindings.findChildViewById(rootView, id);
      if (giftText == null) {
        break missingId;
      }

      id = R.id.last_img;
      ImageView lastImg = ViewBindings.findChildViewById(rootView, id);
      if (lastImg == null) {
        break missingId;
      }

      id = R.id.money_group;
      LinearLayout moneyGroup = ViewBindings.findChildViewById(rootView, id);
      if (moneyGroup == null) {
        break missingId;
      }

      id = R.id.money_text;
      TextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sign_data;
      TextView signData = ViewBindings.findChildViewById(rootView, id);
      if (signData == null) {
        break missingId;
      }

      id = R.id.sign_status;
      ImageView signStatus = ViewBindings.findChildViewById(rootView, id);
      if (signStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new WeekSignLastDayLayoutBinding((RelativeLayout) rootView, and1, and2,
          creditGroup, creditText, day, foreground, giftGroup, giftText, lastImg, moneyGroup,
          moneyText, root, signData, signStatus);
    }
    // For example, if credit_text is the first id not found, id equals R.id.credit_text here, and
    // the message ends with its full resource name in the form package:id/credit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
