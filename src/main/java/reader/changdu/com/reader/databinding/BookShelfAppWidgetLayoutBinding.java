/*
 * Binds the bookshelf widget layout, a LinearLayout root containing views with ids ivLogo,
 * ivSignin, layoutContent, layoutHeader, layoutSignin and tvSignin. inflate creates the tree from
 * the layout resource and passes its root to bind. bind looks up those six children by id and uses
 * the root itself as layoutMain, so the binding exposes seven views besides getRoot. Any missing
 * child stops binding with a NullPointerException naming that id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookShelfAppWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSignin;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * This is the same object that getRoot returns; bind sets it from the root rather than by a
   * lookup.
   */
  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout layoutSignin;

  @NonNull
  public final TextView tvSignin;

  private BookShelfAppWidgetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLogo, @NonNull ImageView ivSignin, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutMain,
      @NonNull LinearLayout layoutSignin, @NonNull TextView tvSignin) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivSignin = ivSignin;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.layoutMain = layoutMain;
    this.layoutSignin = layoutSignin;
    this.tvSignin = tvSignin;
  }

        @Override
    @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookShelfAppWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookShelfAppWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.book_shelf_app_widget_layout, parent, false);
      // If attachToParent is true with a null parent, addView throws NullPointerException.
      // Inflating with attachToRoot false keeps the root detached until this step.
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookShelfAppWidgetLayoutBinding bind(@NonNull View rootView) {
          // id keeps the resource of the current lookup, so the code after the labelled block can
          // name the first view that was not found.
          int id;
      missingId: {
              id = R.id.ivLogo;
        ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
        if (ivLogo == null) {
                        break missingId;
                      }

              id = R.id.ivSignin;
        ImageView ivSignin = ViewBindings.findChildViewById(rootView, id);
        if (ivSignin == null) {
                        break missingId;
                      }

              id = R.id.layoutContent;
        FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
        if (layoutContent == null) {
                        break missingId;
                      }

              id = R.id.layoutHeader;
        LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
        if (layoutHeader == null) {
                        break missingId;
                      }

                // layoutMain is the root view itself, so no lookup or null check is done and id is
                // not changed. If the root is not a LinearLayout, the cast throws
                // ClassCastException before any later lookup runs.
                LinearLayout layoutMain = (LinearLayout) rootView;

                id = R.id.layoutSignin;
        LinearLayout layoutSignin = ViewBindings.findChildViewById(rootView, id);
        if (layoutSignin == null) {
                        break missingId;
                      }

              id = R.id.tvSignin;
        TextView tvSignin = ViewBindings.findChildViewById(rootView, id);
        if (tvSignin == null) {
                        break missingId;
                      }

                return new BookShelfAppWidgetLayoutBinding((LinearLayout) rootView, ivLogo, ivSignin, layoutContent, layoutHeader, layoutMain, layoutSignin, tvSignin);
      }
      // Runs only after a break; for instance, a missing tvSignin yields a message ending with the
      // resource name that getResourceName returns for it.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
