/*
 * Holds typed references to the views of the change-language layout so callers can reach them
 * without repeated id lookups. Either inflate overload inflates the layout and passes its root to
 * bind. bind looks up each of the five required children by id in a fixed order and builds the
 * instance only when every one is present; otherwise it throws, naming the first missing id. All
 * fields are final and are set once in the private constructor.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActivityChangeLanguageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View btnBg;

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView sure;

  @NonNull
  public final ConstraintLayout sureGroup;

  private ActivityChangeLanguageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnBg, @NonNull RecyclerView languageList, @NonNull NavigationBar navigationBar,
      @NonNull TextView sure, @NonNull ConstraintLayout sureGroup) {
    this.rootView = rootView;
    this.btnBg = btnBg;
    this.languageList = languageList;
    this.navigationBar = navigationBar;
    this.sure = sure;
    this.sureGroup = sureGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but attaching
    // is done separately below. parent must be non-null whenever attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_change_language_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeLanguageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so breaking out of this labeled block leaves id
    // holding the first absent view. For example, if btn_bg exists but language_list does not, the
    // error names language_list and the later ids are never checked.
    missingId: {
      id = R.id.btn_bg;
      View btnBg = ViewBindings.findChildViewById(rootView, id);
      if (btnBg == null) {
        break missingId;
      }

      id = R.id.language_list;
      RecyclerView languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.sure_group;
      ConstraintLayout sureGroup = ViewBindings.findChildViewById(rootView, id);
      if (sureGroup == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityChangeLanguageLayoutBinding((ConstraintLayout) rootView, btnBg,
          languageList, navigationBar, sure, sureGroup);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
