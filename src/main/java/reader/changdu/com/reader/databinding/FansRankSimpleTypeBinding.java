/*
 * Binds the five views of the fans_rank_simple_type resource, a head view, an image and three text
 * views, to typed fields under a LinearLayout root. inflate creates the layout and defers to bind.
 * bind resolves every child by id in a fixed order and constructs the binding only if none is
 * missing, so callers may use every field without null checks.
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

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class FansRankSimpleTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ViewBindings.findChildViewById returns a generic type, so a view of another class under this
   * id would fail with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final UserHeadView header;

  @NonNull
  public final TextView jifen;

  @NonNull
  public final ImageView level;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView num;

  private FansRankSimpleTypeBinding(@NonNull LinearLayout rootView, @NonNull UserHeadView header,
      @NonNull TextView jifen, @NonNull ImageView level, @NonNull TextView name,
      @NonNull TextView num) {
    this.rootView = rootView;
    this.header = header;
    this.jifen = jifen;
    this.level = level;
    this.name = name;
    this.num = num;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FansRankSimpleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is returned detached and without container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FansRankSimpleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent; the
    // optional addView below then attaches it.
    View root = inflater.inflate(R.layout.fans_rank_simple_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FansRankSimpleTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run header, jifen, level, name, num; if both level and name were absent, the break
    // at level would fire first and only the level id would be reported.
    missingId: {
      id = R.id.header;
      UserHeadView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.jifen;
      TextView jifen = ViewBindings.findChildViewById(rootView, id);
      if (jifen == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      // Casting needs the layout root to be a LinearLayout, matching the type getRoot declares.
      return new FansRankSimpleTypeBinding((LinearLayout) rootView, header, jifen, level, name, num);
    }
    // Builds a message such as one ending in ":id/num" from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
