/*
 * Binds detail_book_free_group_layout, a ConstraintLayout root whose ad_title_group child is
 * itself bound by StoreHeaderWatchAdLayoutBinding, giving a nested binding. bind resolves the
 * children in order and delegates the nested one to that class's bind. It then builds the instance
 * through the private constructor; inflate only inflates the layout and calls bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.CustomCountDowView;

import reader.changdu.com.reader.R;

public final class DetailBookFreeGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adAsk;

  /**
   * A ConstraintLayout Group helper, found by id like the other views. In ConstraintLayout,
   * setting a Group's visibility applies to the views it references.
   */
  @NonNull
  public final Group adGroup;

  /**
   * A nested binding rather than a View. Its root is the view found under R.id.ad_title_group, and
   * its own fields come from its bind.
   */
  @NonNull
  public final StoreHeaderWatchAdLayoutBinding adTitleGroup;

  @NonNull
  public final CustomCountDowView cdv;

  @NonNull
  public final ImageView hotIcon;

  @NonNull
  public final TextView titleTv;

  private DetailBookFreeGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adAsk, @NonNull Group adGroup,
      @NonNull StoreHeaderWatchAdLayoutBinding adTitleGroup, @NonNull CustomCountDowView cdv,
      @NonNull ImageView hotIcon, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.adAsk = adAsk;
    this.adGroup = adGroup;
    this.adTitleGroup = adTitleGroup;
    this.cdv = cdv;
    this.hotIcon = hotIcon;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBookFreeGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBookFreeGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_book_free_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBookFreeGroupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ad_ask;
      ImageView adAsk = ViewBindings.findChildViewById(rootView, id);
      if (adAsk == null) {
        break missingId;
      }

      id = R.id.ad_group;
      Group adGroup = ViewBindings.findChildViewById(rootView, id);
      if (adGroup == null) {
        break missingId;
      }

      // Only the included layout's root is checked here. Any exception thrown by the nested bind
      // below is not caught and propagates out of this method unchanged, bypassing the message
      // built at the end.
      id = R.id.ad_title_group;
      View adTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (adTitleGroup == null) {
        break missingId;
      }
      StoreHeaderWatchAdLayoutBinding binding_adTitleGroup = StoreHeaderWatchAdLayoutBinding.bind(adTitleGroup);

      id = R.id.cdv;
      CustomCountDowView cdv = ViewBindings.findChildViewById(rootView, id);
      if (cdv == null) {
        break missingId;
      }

      id = R.id.hot_icon;
      ImageView hotIcon = ViewBindings.findChildViewById(rootView, id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DetailBookFreeGroupLayoutBinding((ConstraintLayout) rootView, adAsk, adGroup,
          binding_adTitleGroup, cdv, hotIcon, titleTv);
    }
    // The reported name comes from the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
