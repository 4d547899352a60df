/*
 * Gives typed access to eight child views of recharge_coin_fragment, whose root is a ScrollView.
 * Callers get an instance from either inflate overload, or from bind on a tree that is already
 * inflated. bind resolves the children in a fixed order and stops at the first one that is absent,
 * so a successful return means no field is null. One field is a ViewStub, and its content exists
 * only after the caller inflates it.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.CountdownView;

import reader.changdu.com.reader.R;

public final class RechargeCoinFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView chargeTipTv;

  @NonNull
  public final LinearLayout countdownGroup;

  /**
   * Holds the stub itself. Once inflated, the stub leaves the hierarchy, but this reference still
   * points to the detached stub, so work with the View that ViewStub.inflate returns.
   */
  @NonNull
  public final ViewStub panelPayGoogleHuaweiStub;

  @NonNull
  public final LinearLayout payWeb;

  @NonNull
  public final TextView payWebExtra;

  @NonNull
  public final TextView payWebText;

  @NonNull
  public final RecyclerView rechargeList;

  @NonNull
  public final CountdownView timeCountdown;

  private RechargeCoinFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView chargeTipTv,
      @NonNull LinearLayout countdownGroup, @NonNull ViewStub panelPayGoogleHuaweiStub,
      @NonNull LinearLayout payWeb, @NonNull TextView payWebExtra, @NonNull TextView payWebText,
      @NonNull RecyclerView rechargeList, @NonNull CountdownView timeCountdown) {
    this.rootView = rootView;
    this.chargeTipTv = chargeTipTv;
    this.countdownGroup = countdownGroup;
    this.panelPayGoogleHuaweiStub = panelPayGoogleHuaweiStub;
    this.payWeb = payWeb;
    this.payWebExtra = payWebExtra;
    this.payWebText = payWebText;
    this.rechargeList = rechargeList;
    this.timeCountdown = timeCountdown;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeCoinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeCoinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so bind receives the ScrollView root and not the parent
    // that an attaching inflate returns.
    View root = inflater.inflate(R.layout.recharge_coin_fragment, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeCoinFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order only decides what gets reported. If both payWeb and timeCountdown are absent, the
    // block exits at payWeb, the fourth lookup, so only R.id.payWeb appears in the message.
    missingId: {
      id = R.id.chargeTipTv;
      TextView chargeTipTv = ViewBindings.findChildViewById(rootView, id);
      if (chargeTipTv == null) {
        break missingId;
      }

      id = R.id.countdownGroup;
      LinearLayout countdownGroup = ViewBindings.findChildViewById(rootView, id);
      if (countdownGroup == null) {
        break missingId;
      }

      id = R.id.panelPayGoogleHuaweiStub;
      ViewStub panelPayGoogleHuaweiStub = ViewBindings.findChildViewById(rootView, id);
      if (panelPayGoogleHuaweiStub == null) {
        break missingId;
      }

      id = R.id.payWeb;
      LinearLayout payWeb = ViewBindings.findChildViewById(rootView, id);
      if (payWeb == null) {
        break missingId;
      }

      // The ids here use underscores while the fields do not. The lookup goes by the R.id
      // constant, so if the XML id is renamed, this line no longer compiles.
      id = R.id.pay_web_extra;
      TextView payWebExtra = ViewBindings.findChildViewById(rootView, id);
      if (payWebExtra == null) {
        break missingId;
      }

      id = R.id.pay_web_text;
      TextView payWebText = ViewBindings.findChildViewById(rootView, id);
      if (payWebText == null) {
        break missingId;
      }

      id = R.id.rechargeList;
      RecyclerView rechargeList = ViewBindings.findChildViewById(rootView, id);
      if (rechargeList == null) {
        break missingId;
      }

      id = R.id.timeCountdown;
      CountdownView timeCountdown = ViewBindings.findChildViewById(rootView, id);
      if (timeCountdown == null) {
        break missingId;
      }

      // Casting to ScrollView ties the class to that root type; any other root throws
      // ClassCastException here.
      return new RechargeCoinFragmentBinding((ScrollView) rootView, chargeTipTv, countdownGroup,
          panelPayGoogleHuaweiStub, payWeb, payWebExtra, payWebText, rechargeList, timeCountdown);
    }
    // Reached only through a break, with id holding the lookup that failed. The result is reported
    // as a NullPointerException that carries the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
