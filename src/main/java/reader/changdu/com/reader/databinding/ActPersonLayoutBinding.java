/*
 * Binds the views of the act_person_layout screen to final fields so callers reach them by type.
 * The two inflate methods build the view tree and pass it to bind, which callers may also call on
 * their own view. bind checks nine children in a fixed order and either builds the binding or
 * throws naming the first missing id. After construction the binding only hands out the references
 * it was given.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class ActPersonLayoutBinding implements ViewBinding {
  /**
   * The LinearLayout root, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView gender;

  @NonNull
  public final RelativeLayout genderRl;

  /**
   * Typed as RoundedImageView, so the view with id header must be that class or a subclass for the
   * assignment in bind to hold.
   */
  @NonNull
  public final RoundedImageView header;

  @NonNull
  public final RelativeLayout headerImgRl;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView nikeName;

  @NonNull
  public final RelativeLayout nikeNameRl;

  @NonNull
  public final LinearLayout panelHead;

  /**
   * Private, so instances come only from bind, after all nine views were found.
   */
  private ActPersonLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView account,
      @NonNull TextView gender, @NonNull RelativeLayout genderRl,
      @NonNull RoundedImageView header, @NonNull RelativeLayout headerImgRl,
      @NonNull NavigationBar navigationBar, @NonNull TextView nikeName,
      @NonNull RelativeLayout nikeNameRl, @NonNull LinearLayout panelHead) {
    this.rootView = rootView;
    this.account = account;
    this.gender = gender;
    this.genderRl = genderRl;
    this.header = header;
    this.headerImgRl = headerImgRl;
    this.navigationBar = navigationBar;
    this.nikeName = nikeName;
    this.nikeNameRl = nikeNameRl;
    this.panelHead = panelHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPersonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPersonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the false flag keeps the inflater from
    // attaching, which happens just below when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.act_person_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPersonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id equal to the view that was not
    // found.
    missingId: {
      // Order decides the error: when account and gender are both absent, only account is
      // reported, since the first break ends the search.
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.gender_rl;
      RelativeLayout genderRl = ViewBindings.findChildViewById(rootView, id);
      if (genderRl == null) {
        break missingId;
      }

      id = R.id.header;
      RoundedImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_img_rl;
      RelativeLayout headerImgRl = ViewBindings.findChildViewById(rootView, id);
      if (headerImgRl == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.nike_name;
      TextView nikeName = ViewBindings.findChildViewById(rootView, id);
      if (nikeName == null) {
        break missingId;
      }

      id = R.id.nike_name_rl;
      RelativeLayout nikeNameRl = ViewBindings.findChildViewById(rootView, id);
      if (nikeNameRl == null) {
        break missingId;
      }

      id = R.id.panel_head;
      LinearLayout panelHead = ViewBindings.findChildViewById(rootView, id);
      if (panelHead == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout, even when every child
      // was found.
      return new ActPersonLayoutBinding((LinearLayout) rootView, account, gender, genderRl, header,
          headerImgRl, navigationBar, nikeName, nikeNameRl, panelHead);
    }
    // getResourceName turns the failing int id back into its resource name, e.g. the nike_name id
    // yields a name ending in id/nike_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
