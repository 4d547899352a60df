/*
 * Holds typed references to the six TextViews of the popup_vip_up_info layout under a LinearLayout
 * root. Callers either inflate the layout through one of the two inflate methods, which both end
 * in bind, or pass an already-inflated view to bind directly. bind resolves every child by id
 * before the constructor runs, so a returned binding never has a null field.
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

public final class PopupVipUpInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endDaySvip;

  @NonNull
  public final TextView endDayVip;

  @NonNull
  public final TextView quotationVip;

  @NonNull
  public final TextView svipValid;

  @NonNull
  public final TextView upMonth;

  @NonNull
  public final TextView vipValid;

  /**
   * Private, so instances come only from bind, which has already checked each view for null.
   */
  private PopupVipUpInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView endDaySvip,
      @NonNull TextView endDayVip, @NonNull TextView quotationVip, @NonNull TextView svipValid,
      @NonNull TextView upMonth, @NonNull TextView vipValid) {
    this.rootView = rootView;
    this.endDaySvip = endDaySvip;
    this.endDayVip = endDayVip;
    this.quotationVip = quotationVip;
    this.svipValid = svipValid;
    this.upMonth = upMonth;
    this.vipValid = vipValid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVipUpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVipUpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root from
    // the parent and still return the root itself, which bind needs; attaching is then done by
    // hand. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_vip_up_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVipUpInfoBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.end_day_svip;
      TextView endDaySvip = ViewBindings.findChildViewById(rootView, id);
      if (endDaySvip == null) {
        break missingId;
      }

      id = R.id.end_day_vip;
      TextView endDayVip = ViewBindings.findChildViewById(rootView, id);
      if (endDayVip == null) {
        break missingId;
      }

      id = R.id.quotation_vip;
      TextView quotationVip = ViewBindings.findChildViewById(rootView, id);
      if (quotationVip == null) {
        break missingId;
      }

      id = R.id.svip_valid;
      TextView svipValid = ViewBindings.findChildViewById(rootView, id);
      if (svipValid == null) {
        break missingId;
      }

      id = R.id.up_month;
      TextView upMonth = ViewBindings.findChildViewById(rootView, id);
      if (upMonth == null) {
        break missingId;
      }

      id = R.id.vip_valid;
      TextView vipValid = ViewBindings.findChildViewById(rootView, id);
      if (vipValid == null) {
        break missingId;
      }

      // The cast fixes the root type: a root that is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-view exception.
      return new PopupVipUpInfoBinding((LinearLayout) rootView, endDaySvip, endDayVip, quotationVip,
          svipValid, upMonth, vipValid);
    }
    // id still holds the last id tried. With end_day_svip found and end_day_vip absent, the
    // message names the resource ending in id/end_day_vip, and the four lookups after it never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
