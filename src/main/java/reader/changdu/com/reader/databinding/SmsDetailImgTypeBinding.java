/*
 * Binds the image-style detail layout by inflating it directly into a required parent and binding
 * that parent, so getRoot returns the parent rather than a view from the layout. bind requires an
 * image, an other-content text view and the sms_detail_img group, and throws with the name of the
 * first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class SmsDetailImgTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView otherContent;

  @NonNull
  public final LinearLayout smsDetailImg;

  private SmsDetailImgTypeBinding(@NonNull View rootView, @NonNull ImageView img,
      @NonNull TextView otherContent, @NonNull LinearLayout smsDetailImg) {
    this.rootView = rootView;
    this.img = img;
    this.otherContent = otherContent;
    this.smsDetailImg = smsDetailImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsDetailImgTypeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Stops a null parent from reaching the inflater; the message "parent" identifies the
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.sms_detail_img_type, parent);
    // bind receives parent, not the inflated view, because the attaching inflate call above added
    // the layout's views into parent.
    return bind(parent);
  }

  @NonNull
  public static SmsDetailImgTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is img, other_content, sms_detail_img; the first null ends the block with id
    // still set to that view's id for the message below.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.other_content;
      TextView otherContent = ViewBindings.findChildViewById(rootView, id);
      if (otherContent == null) {
        break missingId;
      }

      id = R.id.sms_detail_img;
      LinearLayout smsDetailImg = ViewBindings.findChildViewById(rootView, id);
      if (smsDetailImg == null) {
        break missingId;
      }

      return new SmsDetailImgTypeBinding(rootView, img, otherContent, smsDetailImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
