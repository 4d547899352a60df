/*
 * Binds the sign dialog layout, a LinearLayout root holding nine required children: several
 * LinearLayout groups, text views and an exit image. Both inflate overloads end in bind, which
 * looks up each child in order. bind either returns an instance holding all of them or throws,
 * naming the first id it did not find. No field changes after construction.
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

import reader.changdu.com.reader.R;

public final class SignDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardExSignGroup;

  @NonNull
  public final TextView cardExSignTipTv;

  @NonNull
  public final TextView cardExSignTv;

  @NonNull
  public final LinearLayout cardSignGroup;

  @NonNull
  public final LinearLayout commonSign;

  @NonNull
  public final TextView commonSignTv;

  @NonNull
  public final ImageView exit;

  /**
   * A child LinearLayout found by id, not the root: bind searches among the root's descendants, so
   * this is a distinct view even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView signSignTv;

  private SignDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardExSignGroup, @NonNull TextView cardExSignTipTv,
      @NonNull TextView cardExSignTv, @NonNull LinearLayout cardSignGroup,
      @NonNull LinearLayout commonSign, @NonNull TextView commonSignTv, @NonNull ImageView exit,
      @NonNull LinearLayout main, @NonNull TextView signSignTv) {
    this.rootView = rootView;
    this.cardExSignGroup = cardExSignGroup;
    this.cardExSignTipTv = cardExSignTipTv;
    this.cardExSignTv = cardExSignTv;
    this.cardSignGroup = cardSignGroup;
    this.commonSign = commonSign;
    this.commonSignTv = commonSignTv;
    this.exit = exit;
    this.main = main;
    this.signSignTv = signSignTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the failing lookup. For example, if every group and text view before it
    // was found but the exit image was not, the thrown message names the exit id.
    missingId: {
      id = R.id.card_ex_sign_group;
      LinearLayout cardExSignGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardExSignGroup == null) {
        break missingId;
      }

      id = R.id.card_ex_sign_tip_tv;
      TextView cardExSignTipTv = ViewBindings.findChildViewById(rootView, id);
      if (cardExSignTipTv == null) {
        break missingId;
      }

      id = R.id.card_ex_sign_tv;
      TextView cardExSignTv = ViewBindings.findChildViewById(rootView, id);
      if (cardExSignTv == null) {
        break missingId;
      }

      id = R.id.card_sign_group;
      LinearLayout cardSignGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardSignGroup == null) {
        break missingId;
      }

      id = R.id.common_sign;
      LinearLayout commonSign = ViewBindings.findChildViewById(rootView, id);
      if (commonSign == null) {
        break missingId;
      }

      id = R.id.common_sign_tv;
      TextView commonSignTv = ViewBindings.findChildViewById(rootView, id);
      if (commonSignTv == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.sign_sign_tv;
      TextView signSignTv = ViewBindings.findChildViewById(rootView, id);
      if (signSignTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout, even when every
      // child was found.
      return new SignDialogLayoutBinding((LinearLayout) rootView, cardExSignGroup, cardExSignTipTv,
          cardExSignTv, cardSignGroup, commonSign, commonSignTv, exit, main, signSignTv);
    }
    // Only reached after a break; converts the int id into its resource name so the exception
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
