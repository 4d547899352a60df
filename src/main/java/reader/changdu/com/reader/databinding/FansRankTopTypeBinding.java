/*
 * Binds the fans_rank_top_type resource, whose LinearLayout root holds three parallel sets of
 * views, left, middle and right, each a UserHeadView head plus two text views. inflate produces
 * the layout and passes its root to bind, which resolves all nine children by id before calling
 * the private constructor. Because bind stops at the first child it cannot find, a binding either
 * holds all nine non-null views or is never created. The sets share no state, so code filling one
 * position does not touch the others.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class FansRankTopTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of the three head views; the middle and right sets repeat this head, jifen and name
   * pattern.
   */
  @NonNull
  public final UserHeadView leftHeader;

  @NonNull
  public final TextView leftJifen;

  @NonNull
  public final TextView leftName;

  @NonNull
  public final UserHeadView middleHeader;

  @NonNull
  public final TextView middleJifen;

  @NonNull
  public final TextView middleName;

  @NonNull
  public final UserHeadView rightHeader;

  @NonNull
  public final TextView rightJifen;

  @NonNull
  public final TextView rightName;

  private FansRankTopTypeBinding(@NonNull LinearLayout rootView, @NonNull UserHeadView leftHeader,
      @NonNull TextView leftJifen, @NonNull TextView leftName, @NonNull UserHeadView middleHeader,
      @NonNull TextView middleJifen, @NonNull TextView middleName, @NonNull UserHeadView rightHeader,
      @NonNull TextView rightJifen, @NonNull TextView rightName) {
    this.rootView = rootView;
    this.leftHeader = leftHeader;
    this.leftJifen = leftJifen;
    this.leftName = leftName;
    this.middleHeader = middleHeader;
    this.middleJifen = middleJifen;
    this.middleName = middleName;
    this.rightHeader = rightHeader;
    this.rightJifen = rightJifen;
    this.rightName = rightName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FansRankTopTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so placing the returned root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FansRankTopTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the layout root itself, which bind needs; with true
    // it would return parent instead.
    View root = inflater.inflate(R.layout.fans_rank_top_type, parent, false);
    // Calling with attachToParent true and a null parent fails at addView, so a parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FansRankTopTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run left, then middle, then right set, each in head, jifen, name order; with the
    // whole right set missing, the break comes at rightHeader after six successful lookups, and
    // only that id is reported.
    missingId: {
      id = R.id.leftHeader;
      UserHeadView leftHeader = ViewBindings.findChildViewById(rootView, id);
      if (leftHeader == null) {
        break missingId;
      }

      id = R.id.leftJifen;
      TextView leftJifen = ViewBindings.findChildViewById(rootView, id);
      if (leftJifen == null) {
        break missingId;
      }

      id = R.id.leftName;
      TextView leftName = ViewBindings.findChildViewById(rootView, id);
      if (leftName == null) {
        break missingId;
      }

      id = R.id.middleHeader;
      UserHeadView middleHeader = ViewBindings.findChildViewById(rootView, id);
      if (middleHeader == null) {
        break missingId;
      }

      id = R.id.middleJifen;
      TextView middleJifen = ViewBindings.findChildViewById(rootView, id);
      if (middleJifen == null) {
        break missingId;
      }

      id = R.id.middleName;
      TextView middleName = ViewBindings.findChildViewById(rootView, id);
      if (middleName == null) {
        break missingId;
      }

      id = R.id.rightHeader;
      UserHeadView rightHeader = ViewBindings.findChildViewById(rootView, id);
      if (rightHeader == null) {
        break missingId;
      }

      id = R.id.rightJifen;
      TextView rightJifen = ViewBindings.findChildViewById(rootView, id);
      if (rightJifen == null) {
        break missingId;
      }

      id = R.id.rightName;
      TextView rightName = ViewBindings.findChildViewById(rootView, id);
      if (rightName == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, since all three TextView
      // pairs share types and a swap would still compile.
      return new FansRankTopTypeBinding((LinearLayout) rootView, leftHeader, leftJifen, leftName,
          middleHeader, middleJifen, middleName, rightHeader, rightJifen, rightName);
    }
    // The message uses the full resource name of the id stored just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
