/*
 * Binds the gift_detail_item_layout resource, whose root is a FrameLayout, exposing a background
 * view and four text views as typed fields. inflate creates the layout and hands its root to bind.
 * bind resolves each child by id and constructs the binding only when all five are present. A
 * missing child makes bind throw, naming the first absent id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class GiftDetailItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class under the bgView id is accepted.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView giftTxt;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView title;

  private GiftDetailItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull View bgView,
      @NonNull TextView endTime, @NonNull TextView giftTxt, @NonNull TextView startTime,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.endTime = endTime;
    this.giftTxt = giftTxt;
    this.startTime = startTime;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root carries no container LayoutParams and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root rather than parent; addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.gift_detail_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDetailItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run bgView, end_time, gift_txt, start_time, title; if only title is absent, four
    // lookups succeed and the break reports title.
    missingId: {
      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.gift_txt;
      TextView giftTxt = ViewBindings.findChildViewById(rootView, id);
      if (giftTxt == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Needs a FrameLayout root; any other root type throws ClassCastException after all children
      // were found.
      return new GiftDetailItemLayoutBinding((FrameLayout) rootView, bgView, endTime, giftTxt,
          startTime, title);
    }
    // The id left by the failed lookup is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
