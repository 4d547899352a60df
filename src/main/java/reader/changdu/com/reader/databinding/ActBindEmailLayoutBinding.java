/*
 * Binds act_bind_email_layout: an email EditText, two TextViews, a FrameLayout named btnShadow and
 * the navigation bar, all under a LinearLayout root. inflate() creates the tree unattached and
 * passes it to bind(), which finds the children in a fixed order. The first absent child ends the
 * search with a NullPointerException naming it.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActBindEmailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout, not a button widget, so callers get only FrameLayout methods through this
   * field.
   */
  @NonNull
  public final FrameLayout btnShadow;

  @NonNull
  public final TextView changeTv;

  @NonNull
  public final TextView emailBindTip;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final NavigationBar navigationBar;

  private ActBindEmailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnShadow, @NonNull TextView changeTv, @NonNull TextView emailBindTip,
      @NonNull EditText emailEdit, @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.btnShadow = btnShadow;
    this.changeTv = changeTv;
    this.emailBindTip = emailBindTip;
    this.emailEdit = emailEdit;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBindEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBindEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root; parent is used only for layout params unless attachToParent
    // asks for addView below.
    View root = inflater.inflate(R.layout.act_bind_email_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBindEmailLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order: if btn_shadow and email_edit are both absent, only
    // btn_shadow is reported, because the break happens at the first one.
    missingId: {
      id = R.id.btn_shadow;
      FrameLayout btnShadow = ViewBindings.findChildViewById(rootView, id);
      if (btnShadow == null) {
        break missingId;
      }

      id = R.id.change_tv;
      TextView changeTv = ViewBindings.findChildViewById(rootView, id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.email_bind_tip;
      TextView emailBindTip = ViewBindings.findChildViewById(rootView, id);
      if (emailBindTip == null) {
        break missingId;
      }

      id = R.id.email_edit;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a LinearLayout for the cast.
      return new ActBindEmailLayoutBinding((LinearLayout) rootView, btnShadow, changeTv,
          emailBindTip, emailEdit, navigationBar);
    }
    // The message carries the full resource name of the id held when the search stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
