/*
 * Binds act_bind_phone_layout: ten required children under a LinearLayout root, including phone
 * and verification-code EditTexts, several TextViews, a RelativeLayout and the navigation bar.
 * inflate() builds the tree and bind() resolves each child by id in a fixed order, then hands all
 * of them to the private constructor. If a child is absent, bind() stops and throws a
 * NullPointerException that names the first missing resource.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActBindPhoneLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named binded to match the layout id binded.
   */
  @NonNull
  public final TextView binded;

  @NonNull
  public final TextView changeTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView getIdentifyingTv;

  /**
   * Input field whose id is identifying_et; it holds what the user types.
   */
  @NonNull
  public final EditText identifyingEt;

  /**
   * A RelativeLayout container with id identifying_rl, distinct from the EditText above.
   */
  @NonNull
  public final RelativeLayout identifyingRl;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView noReceiveTv;

  /**
   * Input field whose id is phone_et.
   */
  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final TextView realNameTip;

  /**
   * Only bind() calls this, after every lookup has returned a non-null view, so no field is null.
   */
  private ActBindPhoneLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView binded,
      @NonNull TextView changeTv, @NonNull TextView confirmTv, @NonNull TextView getIdentifyingTv,
      @NonNull EditText identifyingEt, @NonNull RelativeLayout identifyingRl,
      @NonNull NavigationBar navigationBar, @NonNull TextView noReceiveTv,
      @NonNull EditText phoneEt, @NonNull TextView realNameTip) {
    this.rootView = rootView;
    this.binded = binded;
    this.changeTv = changeTv;
    this.confirmTv = confirmTv;
    this.getIdentifyingTv = getIdentifyingTv;
    this.identifyingEt = identifyingEt;
    this.identifyingRl = identifyingRl;
    this.navigationBar = navigationBar;
    this.noReceiveTv = noReceiveTv;
    this.phoneEt = phoneEt;
    this.realNameTip = realNameTip;
  }

  /**
   * Returns the root passed to bind(), already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root.
    View root = inflater.inflate(R.layout.act_bind_phone_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBindPhoneLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup: if phone_et is absent, the eight lookups before it succeeded,
    // id is R.id.phone_et, and real_name_tip is never checked.
    missingId: {
      id = R.id.binded;
      TextView binded = ViewBindings.findChildViewById(rootView, id);
      if (binded == null) {
        break missingId;
      }

      id = R.id.change_tv;
      TextView changeTv = ViewBindings.findChildViewById(rootView, id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.get_identifying_tv;
      TextView getIdentifyingTv = ViewBindings.findChildViewById(rootView, id);
      if (getIdentifyingTv == null) {
        break missingId;
      }

      id = R.id.identifying_et;
      EditText identifyingEt = ViewBindings.findChildViewById(rootView, id);
      if (identifyingEt == null) {
        break missingId;
      }

      id = R.id.identifying_rl;
      // Looked up as a RelativeLayout; the view's real class has to match this type.
      RelativeLayout identifyingRl = ViewBindings.findChildViewById(rootView, id);
      if (identifyingRl == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.no_receive_tv;
      TextView noReceiveTv = ViewBindings.findChildViewById(rootView, id);
      if (noReceiveTv == null) {
        break missingId;
      }

      id = R.id.phone_et;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.real_name_tip;
      TextView realNameTip = ViewBindings.findChildViewById(rootView, id);
      if (realNameTip == null) {
        break missingId;
      }

      // The root cast requires the layout to declare a LinearLayout at the top.
      return new ActBindPhoneLayoutBinding((LinearLayout) rootView, binded, changeTv, confirmTv,
          getIdentifyingTv, identifyingEt, identifyingRl, navigationBar, noReceiveTv, phoneEt,
          realNameTip);
    }
    // Resolves the stored id to its full resource name so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
