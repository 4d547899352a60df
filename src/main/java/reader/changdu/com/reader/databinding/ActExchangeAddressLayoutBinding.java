/*
 * Binds the exchange address form to typed fields: three text inputs, a navigation bar and a save
 * text view under a LinearLayout root. inflate creates the tree and passes it to bind, which finds
 * each child by id in order and then calls the private constructor. If any child is absent, bind
 * stops at it and throws a NullPointerException with that id's name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActExchangeAddressLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addrName;

  @NonNull
  public final EditText addrPhone;

  @NonNull
  public final EditText address;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView save;

  private ActExchangeAddressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addrName, @NonNull EditText addrPhone, @NonNull EditText address,
      @NonNull NavigationBar navigationBar, @NonNull TextView save) {
    this.rootView = rootView;
    this.addrName = addrName;
    this.addrPhone = addrPhone;
    this.address = address;
    this.navigationBar = navigationBar;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActExchangeAddressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed and nothing is attached, so the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActExchangeAddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflating, not by the inflater, so a true
    // flag with a null parent cannot work.
    View root = inflater.inflate(R.layout.act_exchange_address_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActExchangeAddressLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // The three text inputs are checked first, then navigation_bar and save; the first one that is
    // null decides which id appears in the error.
    missingId: {
      id = R.id.addr_name;
      EditText addrName = ViewBindings.findChildViewById(rootView, id);
      if (addrName == null) {
        break missingId;
      }

      id = R.id.addr_phone;
      EditText addrPhone = ViewBindings.findChildViewById(rootView, id);
      if (addrPhone == null) {
        break missingId;
      }

      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // All five children were found, so the only remaining failure is a ClassCastException if the
      // root is not a LinearLayout.
      return new ActExchangeAddressLayoutBinding((LinearLayout) rootView, addrName, addrPhone,
          address, navigationBar, save);
    }
    // Turns the failing id into its resource name before throwing, since the integer alone would
    // not identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
