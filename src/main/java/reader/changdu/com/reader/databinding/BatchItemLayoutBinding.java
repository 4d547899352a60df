/*
 * Binds the views of the batch_item_layout resource, a ConstraintLayout root holding five
 * TextViews, to final fields so callers read them without repeated lookups. Both inflate overloads
 * build the view tree and hand it to bind. bind looks up each child by ID in a fixed order and
 * creates the single binding instance, and callers that already hold an inflated view can call
 * bind directly. All fields are set once in the private constructor, so a binding stays tied to
 * the one view tree it was built from.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BatchItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coinTitle;

  @NonNull
  public final TextView coinTv;

  @NonNull
  public final TextView disTv;

  @NonNull
  public final TextView originCoinTv;

  @NonNull
  public final TextView title;

  private BatchItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coinTitle,
      @NonNull TextView coinTv, @NonNull TextView disTv, @NonNull TextView originCoinTv,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.coinTitle = coinTitle;
    this.coinTv = coinTv;
    this.disTv = disTv;
    this.originCoinTv = originCoinTv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout's own root as the returned view, while parent still
    // supplies its layout parameters; the view is then attached by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.batch_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so the first null lookup breaks out with id still
    // naming that view. For example, if coin_tv is absent, coin_title has already passed, and the
    // exception names coin_tv rather than any later ID.
    missingId: {
      id = R.id.coin_title;
      TextView coinTitle = ViewBindings.findChildViewById(rootView, id);
      if (coinTitle == null) {
        break missingId;
      }

      id = R.id.coin_tv;
      TextView coinTv = ViewBindings.findChildViewById(rootView, id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.dis_tv;
      TextView disTv = ViewBindings.findChildViewById(rootView, id);
      if (disTv == null) {
        break missingId;
      }

      id = R.id.origin_coin_tv;
      TextView originCoinTv = ViewBindings.findChildViewById(rootView, id);
      if (originCoinTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException even when all five children were found.
      return new BatchItemLayoutBinding((ConstraintLayout) rootView, coinTitle, coinTv, disTv,
          originCoinTv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
