/*
 * Binds the act_teen_mode_tip_layout layout, whose root is a ConstraintLayout, to seven typed
 * child views. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * every child by id in a fixed order, constructing the binding only when all seven views are found
 * and otherwise throwing with the name of the first id that was missing.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ActTeenModeTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so just base View methods are available here without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView know;

  @NonNull
  public final ImageView teenIcon;

  @NonNull
  public final TextView toOpen;

  /**
   * A Space takes up room in the layout but draws nothing, so it serves only as a sizing or
   * positioning anchor for other views.
   */
  @NonNull
  public final Space top;

  private ActTeenModeTipLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull ImageView close, @NonNull TextView content, @NonNull TextView know,
      @NonNull ImageView teenIcon, @NonNull TextView toOpen, @NonNull Space top) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.close = close;
    this.content = content;
    this.know = know;
    this.teenIcon = teenIcon;
    this.toOpen = toOpen;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTeenModeTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and its layout_ attributes are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTeenModeTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned to hand to bind; attaching is done
    // separately below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.act_teen_mode_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTeenModeTipLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A miss breaks out with id holding the failing id; the return at the end is reached only when
    // all seven lookups succeed.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      // Example: if bg_view is found but close is missing, id equals R.id.close at the break, so
      // the exception names close rather than bg_view.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.know;
      TextView know = ViewBindings.findChildViewById(rootView, id);
      if (know == null) {
        break missingId;
      }

      id = R.id.teen_icon;
      ImageView teenIcon = ViewBindings.findChildViewById(rootView, id);
      if (teenIcon == null) {
        break missingId;
      }

      id = R.id.to_open;
      TextView toOpen = ViewBindings.findChildViewById(rootView, id);
      if (toOpen == null) {
        break missingId;
      }

      id = R.id.top;
      Space top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; any other type throws
      // ClassCastException.
      return new ActTeenModeTipLayoutBinding((ConstraintLayout) rootView, bgView, close, content,
          know, teenIcon, toOpen, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
