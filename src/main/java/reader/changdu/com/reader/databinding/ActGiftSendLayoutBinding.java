package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ActGiftSendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub giftEffectStub;

  private ActGiftSendLayoutBinding(@NonNull LinearLayout rootView, @NonNull ViewStub giftEffectStub) {
    this.rootView = rootView;
    this.giftEffectStub = giftEffectStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGiftSendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGiftSendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_gift_send_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGiftSendLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_effect_stub;
      ViewStub giftEffectStub = ViewBindings.findChildViewById(rootView, id);
      if (giftEffectStub == null) {
        break missingId;
      }

      return new ActGiftSendLayoutBinding((LinearLayout) rootView, giftEffectStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
