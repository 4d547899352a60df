/*
 * Exposes the ConstraintLayout root of layout_book_store_s1_title with an ImageView, a
 * CountdownView and two TextViews, each held in a final field. Every way to an instance goes
 * through bind, which queries the four ids in field order and builds the binding only after the
 * last one, title, has been found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.CountdownView;

import reader.changdu.com.reader.R;

/**
 * Binds the title row of layout_book_store_s1_title; fails at bind time if a view is missing.
 */
public final class LayoutBookStoreS1TitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonRightIcon;

  @NonNull
  public final CountdownView countDownView;

  @NonNull
  public final TextView mRight;

  @NonNull
  public final TextView title;

  private LayoutBookStoreS1TitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonRightIcon, @NonNull CountdownView countDownView,
      @NonNull TextView mRight, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonRightIcon = buttonRightIcon;
    this.countDownView = countDownView;
    this.mRight = mRight;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookStoreS1TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookStoreS1TitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; it is
    // attached by hand afterwards, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_book_store_s1_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookStoreS1TitleBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can name the exact id that was absent.
    int id;
    missingId: {
      id = R.id.button_right_icon;
      ImageView buttonRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightIcon == null) {
        break missingId;
      }

      id = R.id.count_down_view;
      CountdownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.mRight;
      TextView mRight = ViewBindings.findChildViewById(rootView, id);
      if (mRight == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; all four children are non-null by this point.
      return new LayoutBookStoreS1TitleBinding((ConstraintLayout) rootView, buttonRightIcon,
          countDownView, mRight, title);
    }
    // With button_right_icon present and count_down_view absent, id equals R.id.count_down_view
    // here, so the message names that id and neither mRight nor title is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
