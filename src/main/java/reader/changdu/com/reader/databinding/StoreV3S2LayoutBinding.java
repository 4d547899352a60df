/*
 * Binds a ConstraintLayout tree with a ViewPager2, two text views and an included title group, the
 * last wrapped in a nested LayoutBookStoreTitle1Binding. inflate builds the tree and passes its
 * root to bind. bind finds the four ids in order, binds the nested group, and then constructs the
 * holder. Every instance therefore has all its fields set, and they never change afterwards.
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
import androidx.viewpager2.widget.ViewPager2;

import reader.changdu.com.reader.R;

public final class StoreV3S2LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bookList;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  /**
   * Holds the nested binding that bind builds over the title_group child, not that child view
   * itself.
   */
  @NonNull
  public final LayoutBookStoreTitle1Binding titleGroup;

  private StoreV3S2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bookList, @NonNull TextView desc, @NonNull TextView name,
      @NonNull LayoutBookStoreTitle1Binding titleGroup) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.desc = desc;
    this.name = name;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3S2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3S2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false; the addView
    // below performs any attaching.
    View root = inflater.inflate(R.layout.store_v3_s2_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3S2LayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.book_list;
      ViewPager2 bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      // If desc and name are both missing, the break at desc skips the name check, so only desc is
      // reported; name would surface on a later run.
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      // The nested bind runs after title_group is found, and any exception it throws propagates
      // out of this bind.
      LayoutBookStoreTitle1Binding binding_titleGroup = LayoutBookStoreTitle1Binding.bind(titleGroup);

      // The root must be a ConstraintLayout; any other type throws ClassCastException here.
      return new StoreV3S2LayoutBinding((ConstraintLayout) rootView, bookList, desc, name,
          binding_titleGroup);
    }
    // The id still holds the failed lookup's value, and getResourceName expands it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
