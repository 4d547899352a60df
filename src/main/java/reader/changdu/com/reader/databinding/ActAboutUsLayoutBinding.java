/*
 * Holds typed references to the views of act_about_us_layout. inflate() builds the view tree and
 * passes it to bind(), which looks up each required child by id and stores them in final fields.
 * The root must be a LinearLayout. If any child is absent, bind() throws a NullPointerException
 * naming that resource.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

/**
 * Immutable once built; every field points into the tree that was passed to bind().
 */
public final class ActAboutUsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout abroadKfGroup;

  @NonNull
  public final TextView copyQqNum;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout inlandKfGroup;

  @NonNull
  public final TextView kfEmail;

  @NonNull
  public final TextView kfPhone;

  /**
   * Custom view from the common library; it is found by id like the platform widgets.
   */
  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final LinearLayout privatePolicy;

  @NonNull
  public final LinearLayout userPolicy;

  @NonNull
  public final TextView version;

  private ActAboutUsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout abroadKfGroup, @NonNull TextView copyQqNum, @NonNull ImageView icon,
      @NonNull LinearLayout inlandKfGroup, @NonNull TextView kfEmail, @NonNull TextView kfPhone,
      @NonNull NavigationBar navigationBar, @NonNull LinearLayout privatePolicy,
      @NonNull LinearLayout userPolicy, @NonNull TextView version) {
    this.rootView = rootView;
    this.abroadKfGroup = abroadKfGroup;
    this.copyQqNum = copyQqNum;
    this.icon = icon;
    this.inlandKfGroup = inlandKfGroup;
    this.kfEmail = kfEmail;
    this.kfPhone = kfPhone;
    this.navigationBar = navigationBar;
    this.privatePolicy = privatePolicy;
    this.userPolicy = userPolicy;
    this.version = version;
  }

  /**
   * Returns the view given to bind(), narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActAboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root is returned; parent only supplies layout
    // params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.act_about_us_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAboutUsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id on the first missing view;
    // e.g. if icon is absent, id is R.id.icon and the later lookups never run.
    missingId: {
      id = R.id.abroad_kf_group;
      LinearLayout abroadKfGroup = ViewBindings.findChildViewById(rootView, id);
      if (abroadKfGroup == null) {
        break missingId;
      }

      id = R.id.copy_qq_num;
      TextView copyQqNum = ViewBindings.findChildViewById(rootView, id);
      if (copyQqNum == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.inland_kf_group;
      LinearLayout inlandKfGroup = ViewBindings.findChildViewById(rootView, id);
      if (inlandKfGroup == null) {
        break missingId;
      }

      id = R.id.kf_email;
      TextView kfEmail = ViewBindings.findChildViewById(rootView, id);
      if (kfEmail == null) {
        break missingId;
      }

      id = R.id.kf_phone;
      TextView kfPhone = ViewBindings.findChildViewById(rootView, id);
      if (kfPhone == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.private_policy;
      LinearLayout privatePolicy = ViewBindings.findChildViewById(rootView, id);
      if (privatePolicy == null) {
        break missingId;
      }

      id = R.id.user_policy;
      LinearLayout userPolicy = ViewBindings.findChildViewById(rootView, id);
      if (userPolicy == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActAboutUsLayoutBinding((LinearLayout) rootView, abroadKfGroup, copyQqNum, icon,
          inlandKfGroup, kfEmail, kfPhone, navigationBar, privatePolicy, userPolicy, version);
    }
    // Turns the numeric id into its full "package:type/entry" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
