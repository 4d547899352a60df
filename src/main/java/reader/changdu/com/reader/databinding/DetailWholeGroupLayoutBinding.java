/*
 * Binds the views of the detail_whole_group_layout resource to typed fields, so callers do not
 * repeat view lookups. A caller either inflates the layout through one of the two inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required child by id and builds the holder only when all of them exist. Otherwise
 * it throws, naming the first id it could not find. The root must be a ConstraintLayout, since
 * bind casts it without checking.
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

/**
 * Holds references only, and every field is final, so an instance stays tied to the one view tree
 * it was built from.
 */
public final class DetailWholeGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView wholeBookDis;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root itself rather
   * than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout wholeBookGroup;

  @NonNull
  public final TextView wholeBtn;

  @NonNull
  public final TextView wholeSubTitle;

  @NonNull
  public final TextView wholeTitle;

  private DetailWholeGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView wholeBookDis, @NonNull ConstraintLayout wholeBookGroup,
      @NonNull TextView wholeBtn, @NonNull TextView wholeSubTitle, @NonNull TextView wholeTitle) {
    this.rootView = rootView;
    this.wholeBookDis = wholeBookDis;
    this.wholeBookGroup = wholeBookGroup;
    this.wholeBtn = wholeBtn;
    this.wholeSubTitle = wholeSubTitle;
    this.wholeTitle = wholeTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailWholeGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailWholeGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root view itself is returned, and attaching is
    // done by hand below. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.detail_whole_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailWholeGroupLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order and id is updated before each one, so on failure id holds
      // exactly the first missing child. For example, if whole_bookDis exists but whole_btn does
      // not, the message names whole_btn.
      id = R.id.whole_bookDis;
      TextView wholeBookDis = ViewBindings.findChildViewById(rootView, id);
      if (wholeBookDis == null) {
        break missingId;
      }

      // No lookup is needed here, because the root is itself the group view.
      ConstraintLayout wholeBookGroup = (ConstraintLayout) rootView;

      id = R.id.whole_btn;
      TextView wholeBtn = ViewBindings.findChildViewById(rootView, id);
      if (wholeBtn == null) {
        break missingId;
      }

      id = R.id.whole_subTitle;
      TextView wholeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (wholeSubTitle == null) {
        break missingId;
      }

      id = R.id.whole_title;
      TextView wholeTitle = ViewBindings.findChildViewById(rootView, id);
      if (wholeTitle == null) {
        break missingId;
      }

      return new DetailWholeGroupLayoutBinding((ConstraintLayout) rootView, wholeBookDis,
          wholeBookGroup, wholeBtn, wholeSubTitle, wholeTitle);
    }
    // Reached only through a break; it turns the numeric id into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
