/*
 * Binds the eleven child views of exchange_dialog_layout to typed fields under a RelativeLayout
 * root. These are text views for name, phone, address, description, requirement and titles, two
 * RoundedImageView images and two LinearLayout containers. Either inflate overload inflates the
 * layout detached, adds it to the parent only when asked, and calls bind; callers with an existing
 * root call bind directly. bind checks the ids one after another, leaves the labeled block at the
 * first null, and throws a NullPointerException carrying that id's resource name. A returned
 * holder therefore has every field set.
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

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class ExchangeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addName;

  @NonNull
  public final TextView addPhone;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView desc;

  /**
   * The lookup in bind assigns whatever view has this id to this type. The layout must declare a
   * RoundedImageView or subclass here, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView headerImg;

  @NonNull
  public final TextView need;

  @NonNull
  public final RoundedImageView reallyHeaderImg;

  @NonNull
  public final TextView reallyTitle;

  /**
   * reallyView and virtualView are both required, so bind fails if either container is absent from
   * the layout.
   */
  @NonNull
  public final LinearLayout reallyView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout virtualView;

  private ExchangeDialogLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView addName,
      @NonNull TextView addPhone, @NonNull TextView address, @NonNull TextView desc,
      @NonNull RoundedImageView headerImg, @NonNull TextView need,
      @NonNull RoundedImageView reallyHeaderImg, @NonNull TextView reallyTitle,
      @NonNull LinearLayout reallyView, @NonNull TextView title,
      @NonNull LinearLayout virtualView) {
    this.rootView = rootView;
    this.addName = addName;
    this.addPhone = addPhone;
    this.address = address;
    this.desc = desc;
    this.headerImg = headerImg;
    this.need = need;
    this.reallyHeaderImg = reallyHeaderImg;
    this.reallyTitle = reallyTitle;
    this.reallyView = reallyView;
    this.title = title;
    this.virtualView = virtualView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params, and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the view is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.exchange_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The eleven lookups run in field order and id is overwritten before each. So a missing
      // header_img is the one reported, even when later views such as title are also missing.
      id = R.id.add_name;
      TextView addName = ViewBindings.findChildViewById(rootView, id);
      if (addName == null) {
        break missingId;
      }

      id = R.id.add_phone;
      TextView addPhone = ViewBindings.findChildViewById(rootView, id);
      if (addPhone == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.header_img;
      RoundedImageView headerImg = ViewBindings.findChildViewById(rootView, id);
      if (headerImg == null) {
        break missingId;
      }

      id = R.id.need;
      TextView need = ViewBindings.findChildViewById(rootView, id);
      if (need == null) {
        break missingId;
      }

      id = R.id.really_header_img;
      RoundedImageView reallyHeaderImg = ViewBindings.findChildViewById(rootView, id);
      if (reallyHeaderImg == null) {
        break missingId;
      }

      id = R.id.really_title;
      TextView reallyTitle = ViewBindings.findChildViewById(rootView, id);
      if (reallyTitle == null) {
        break missingId;
      }

      id = R.id.really_view;
      LinearLayout reallyView = ViewBindings.findChildViewById(rootView, id);
      if (reallyView == null) {
        break missingId;
      }

      // Resolves the title under this RelativeLayout, since findChildViewById is scoped to
      // rootView.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.virtual_view;
      LinearLayout virtualView = ViewBindings.findChildViewById(rootView, id);
      if (virtualView == null) {
        break missingId;
      }

      // Constructed only after all eleven lookups pass. The RelativeLayout cast is unchecked and
      // throws ClassCastException for another root type.
      return new ExchangeDialogLayoutBinding((RelativeLayout) rootView, addName, addPhone, address,
          desc, headerImg, need, reallyHeaderImg, reallyTitle, reallyView, title, virtualView);
    }
    // Reached only via break; getResourceName turns the stored numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
