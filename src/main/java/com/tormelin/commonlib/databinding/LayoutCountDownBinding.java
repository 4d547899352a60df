/*
 * Binds the count-down layout's seven text views. Four hold day, hour, minute and second values,
 * and three label day, minute and second. Its content is always inflated straight into a
 * caller-supplied parent, and that parent becomes the binding's root. The root is therefore typed
 * as a plain View and is never cast. There is no one-argument inflate, since the content needs a
 * parent to be added to.
 */
package com.tormelin.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.R;

public final class LayoutCountDownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView txtDay;

  @NonNull
  public final TextView txtHour;

  @NonNull
  public final TextView txtMinute;

  @NonNull
  public final TextView txtSecond;

  @NonNull
  public final TextView wordDay;

  @NonNull
  public final TextView wordMinute;

  @NonNull
  public final TextView wordSecond;

  private LayoutCountDownBinding(@NonNull View rootView, @NonNull TextView txtDay,
      @NonNull TextView txtHour, @NonNull TextView txtMinute, @NonNull TextView txtSecond,
      @NonNull TextView wordDay, @NonNull TextView wordMinute, @NonNull TextView wordSecond) {
    this.rootView = rootView;
    this.txtDay = txtDay;
    this.txtHour = txtHour;
    this.txtMinute = txtMinute;
    this.txtSecond = txtSecond;
    this.wordDay = wordDay;
    this.wordMinute = wordMinute;
    this.wordSecond = wordSecond;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required. Both the inflated content and the binding's root belong to it.
   */
  @NonNull
  public static LayoutCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation is tried.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a non-null parent adds the content to that parent and returns the
    // parent. The return value is not needed, because bind is given the parent directly.
    inflater.inflate(R.layout.layout_count_down, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCountDownBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // The seven IDs are searched in order, and the first missing one stops the search. For
    // example, if txt_minute is absent, txt_second and the word labels are never looked up, and
    // the exception names txt_minute.
    missingId: {
      id = R.id.txt_day;
      TextView txtDay = ViewBindings.findChildViewById(rootView, id);
      if (txtDay == null) {
        break missingId;
      }

      id = R.id.txt_hour;
      TextView txtHour = ViewBindings.findChildViewById(rootView, id);
      if (txtHour == null) {
        break missingId;
      }

      id = R.id.txt_minute;
      TextView txtMinute = ViewBindings.findChildViewById(rootView, id);
      if (txtMinute == null) {
        break missingId;
      }

      id = R.id.txt_second;
      TextView txtSecond = ViewBindings.findChildViewById(rootView, id);
      if (txtSecond == null) {
        break missingId;
      }

      id = R.id.word_day;
      TextView wordDay = ViewBindings.findChildViewById(rootView, id);
      if (wordDay == null) {
        break missingId;
      }

      id = R.id.word_minute;
      TextView wordMinute = ViewBindings.findChildViewById(rootView, id);
      if (wordMinute == null) {
        break missingId;
      }

      id = R.id.word_second;
      TextView wordSecond = ViewBindings.findChildViewById(rootView, id);
      if (wordSecond == null) {
        break missingId;
      }

      // The root is passed uncast, so any View, including the parent from inflate, is accepted as
      // the root.
      return new LayoutCountDownBinding(rootView, txtDay, txtHour, txtMinute, txtSecond, wordDay,
          wordMinute, wordSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
