/*
 * Gathers the views of the act_gender_layout layout into one object whose fields hold the root
 * LinearLayout and five required children. Both inflate overloads end in bind, and callers holding
 * an already inflated root can call bind directly. bind builds the object only after every child
 * lookup succeeds, so no public field is ever null.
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

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActGenderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout genderMenLl;

  @NonNull
  public final LinearLayout genderWomenLl;

  @NonNull
  public final TextView menSel;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView womenSel;

  private ActGenderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout genderMenLl, @NonNull LinearLayout genderWomenLl,
      @NonNull TextView menSel, @NonNull NavigationBar navigationBar,
      @NonNull TextView womenSel) {
    this.rootView = rootView;
    this.genderMenLl = genderMenLl;
    this.genderWomenLl = genderWomenLl;
    this.menSel = menSel;
    this.navigationBar = navigationBar;
    this.womenSel = womenSel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGenderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGenderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets the inflater build layout params from parent without adding
    // the view, so bind always receives the bare root. The add happens just below, only when
    // asked.
    View root = inflater.inflate(R.layout.act_gender_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGenderLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block is left at the first missing view, so id still holds that view's id when control
    // reaches the error path. If several views are absent, only the first in this order is
    // reported.
    missingId: {
      id = R.id.gender_men_ll;
      LinearLayout genderMenLl = ViewBindings.findChildViewById(rootView, id);
      if (genderMenLl == null) {
        break missingId;
      }

      id = R.id.gender_women_ll;
      LinearLayout genderWomenLl = ViewBindings.findChildViewById(rootView, id);
      if (genderWomenLl == null) {
        break missingId;
      }

      id = R.id.men_sel;
      TextView menSel = ViewBindings.findChildViewById(rootView, id);
      if (menSel == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.women_sel;
      TextView womenSel = ViewBindings.findChildViewById(rootView, id);
      if (womenSel == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActGenderLayoutBinding((LinearLayout) rootView, genderMenLl, genderWomenLl,
          menSel, navigationBar, womenSel);
    }
    // Example: with gender_women_ll absent, id is R.id.gender_women_ll here and the message ends
    // in its full name of the form package:id/gender_women_ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
