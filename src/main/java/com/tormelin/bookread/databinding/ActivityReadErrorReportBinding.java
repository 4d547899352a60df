/*
 * Holds typed references to the views of the activity_read_error_report resource, whose root is a
 * LinearLayout. Both inflate methods funnel into bind, which accepts any already inflated root as
 * well. bind resolves thirteen child views by id in a fixed order. On the first absent one it
 * throws a NullPointerException with that id's resource name. Once constructed, every field is
 * final and non-null.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.NavigationBar;

public final class ActivityReadErrorReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView chapterName;

  @NonNull
  public final EditText comment;

  @NonNull
  public final TextView commit;

  /**
   * There are eight separate fields, errorReportType1 through errorReportType8, each bound to its
   * own id, error_report_type_1 through error_report_type_8. bind requires all eight, so a layout
   * lacking any one of them fails to bind.
   */
  @NonNull
  public final TextView errorReportType1;

  @NonNull
  public final TextView errorReportType2;

  @NonNull
  public final TextView errorReportType3;

  @NonNull
  public final TextView errorReportType4;

  @NonNull
  public final TextView errorReportType5;

  @NonNull
  public final TextView errorReportType6;

  @NonNull
  public final TextView errorReportType7;

  @NonNull
  public final TextView errorReportType8;

  @NonNull
  public final NavigationBar topBar;

  private ActivityReadErrorReportBinding(@NonNull LinearLayout rootView, @NonNull TextView bookName,
      @NonNull TextView chapterName, @NonNull EditText comment, @NonNull TextView commit,
      @NonNull TextView errorReportType1, @NonNull TextView errorReportType2,
      @NonNull TextView errorReportType3, @NonNull TextView errorReportType4,
      @NonNull TextView errorReportType5, @NonNull TextView errorReportType6,
      @NonNull TextView errorReportType7, @NonNull TextView errorReportType8,
      @NonNull NavigationBar topBar) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.chapterName = chapterName;
    this.comment = comment;
    this.commit = commit;
    this.errorReportType1 = errorReportType1;
    this.errorReportType2 = errorReportType2;
    this.errorReportType3 = errorReportType3;
    this.errorReportType4 = errorReportType4;
    this.errorReportType5 = errorReportType5;
    this.errorReportType6 = errorReportType6;
    this.errorReportType7 = errorReportType7;
    this.errorReportType8 = errorReportType8;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadErrorReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root here. With attachToRoot false, the
    // returned view is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_read_error_report, parent, false);
    // Passing true for attachToParent requires a non-null parent, since addView is then invoked on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadErrorReportBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a break leaves this labelled block, id still
    // holds the id that was not found. The throw below is reached only by such a break.
    missingId: {
      id = R.id.bookName;
      TextView bookName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.chapterName;
      TextView chapterName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      // comment is the only EditText here, and commit is a TextView. If a view of another class
      // sits at one of these ids, the cast throws ClassCastException instead.
      id = R.id.comment;
      EditText comment = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commit;
      TextView commit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      // The type checks run in number order from 1 to 8. For example, if both error_report_type_3
      // and error_report_type_6 are absent, the exception names error_report_type_3.
      id = R.id.error_report_type_1;
      TextView errorReportType1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType1 == null) {
        break missingId;
      }

      id = R.id.error_report_type_2;
      TextView errorReportType2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType2 == null) {
        break missingId;
      }

      id = R.id.error_report_type_3;
      TextView errorReportType3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType3 == null) {
        break missingId;
      }

      id = R.id.error_report_type_4;
      TextView errorReportType4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType4 == null) {
        break missingId;
      }

      id = R.id.error_report_type_5;
      TextView errorReportType5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType5 == null) {
        break missingId;
      }

      id = R.id.error_report_type_6;
      TextView errorReportType6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType6 == null) {
        break missingId;
      }

      id = R.id.error_report_type_7;
      TextView errorReportType7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType7 == null) {
        break missingId;
      }

      id = R.id.error_report_type_8;
      TextView errorReportType8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorReportType8 == null) {
        break missingId;
      }

      id = R.id.topBar;
      NavigationBar topBar = (NavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast fails with ClassCastException after
      // all child lookups have already succeeded.
      return new ActivityReadErrorReportBinding((LinearLayout) rootView, bookName, chapterName,
          comment, commit, errorReportType1, errorReportType2, errorReportType3, errorReportType4,
          errorReportType5, errorReportType6, errorReportType7, errorReportType8, topBar);
    }
    // For example, if topBar is the only absent view, id equals R.id.topBar, and the message ends
    // with the resource name of the form package:id/topBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
