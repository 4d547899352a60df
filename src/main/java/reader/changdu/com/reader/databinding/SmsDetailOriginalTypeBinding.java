/*
 * Binds the original-type detail layout by inflating it straight into a required parent and then
 * binding that parent, so the binding's root is the parent. bind needs an image_content image, an
 * other_content text view and the sms_detail_original group. The first one missing stops the
 * lookups, and its resource name goes into the thrown NullPointerException.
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

public final class SmsDetailOriginalTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final TextView otherContent;

  @NonNull
  public final LinearLayout smsDetailOriginal;

  private SmsDetailOriginalTypeBinding(@NonNull View rootView, @NonNull ImageView imageContent,
      @NonNull TextView otherContent, @NonNull LinearLayout smsDetailOriginal) {
    this.rootView = rootView;
    this.imageContent = imageContent;
    this.otherContent = otherContent;
    this.smsDetailOriginal = smsDetailOriginal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsDetailOriginalTypeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent; the returned view is ignored and parent is bound
    // instead, since that is where the children now live.
    inflater.inflate(R.layout.sms_detail_original_type, parent);
    return bind(parent);
  }

  @NonNull
  public static SmsDetailOriginalTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup so that after a break it names the failed view; for
    // example, it names sms_detail_original when only the group is missing.
    missingId: {
      id = R.id.image_content;
      ImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.other_content;
      TextView otherContent = ViewBindings.findChildViewById(rootView, id);
      if (otherContent == null) {
        break missingId;
      }

      id = R.id.sms_detail_original;
      LinearLayout smsDetailOriginal = ViewBindings.findChildViewById(rootView, id);
      if (smsDetailOriginal == null) {
        break missingId;
      }

      return new SmsDetailOriginalTypeBinding(rootView, imageContent, otherContent,
          smsDetailOriginal);
    }
    // Reached only when a lookup returned null; rootView's resources turn the int id into a name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
