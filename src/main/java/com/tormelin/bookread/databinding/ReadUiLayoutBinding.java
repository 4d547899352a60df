/*
 * Holds typed references to the views of the read_ui_layout resource, so callers can reach them
 * without their own findViewById calls. Callers either inflate the layout through inflate, which
 * passes the new root to bind, or hand an existing root straight to bind. bind looks up each
 * required child by ID in a fixed order and stops at the first one that is absent, throwing with
 * that ID's resource name. Only when all lookups succeed does it call the private constructor, so
 * every field of a returned instance is non-null. An instance holds no other state, and its fields
 * never change after construction.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

/**
 * @noinspection ALL
 */
public final class ReadUiLayoutBinding implements ViewBinding {
  /**
   * The view bind received; bind casts it to LinearLayout, so a root of any other type cannot
   * produce an instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayouttop;

  @NonNull
  public final LinearLayout LinearLayouttop1;

  @NonNull
  public final TextView TextViewPercent;

  @NonNull
  public final TextView TextViewPercent2;

  @NonNull
  public final TextView exit;

  @NonNull
  public final LinearLayout layoutExitRead;

  @NonNull
  public final View line3;

  @NonNull
  public final SeekBar listenProgressSeekBar;

  @NonNull
  public final SeekBar listenVolumeSeekBar;

  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final TextView offlineSetting;

  /**
   * Same object as rootView: bind fills it with the root itself rather than a looked-up child, so
   * it and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout readUiLl;

  @NonNull
  public final RecyclerView speaker;

  @NonNull
  public final TextView time0;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  @NonNull
  public final TextView time4;

  @NonNull
  public final TextView time5;

  @NonNull
  public final TextView timeRemain;

  @NonNull
  public final TextView timeTip;

  @NonNull
  public final TextView titleSpeed;

  @NonNull
  public final RecyclerView tts;

  /**
   * Only bind calls this, after checking that each looked-up argument is non-null. Each reference
   * is stored as given, in parameter order.
   */
  private ReadUiLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayouttop, @NonNull LinearLayout LinearLayouttop1,
      @NonNull TextView TextViewPercent, @NonNull TextView TextViewPercent2,
      @NonNull TextView exit, @NonNull LinearLayout layoutExitRead, @NonNull View line3,
      @NonNull SeekBar listenProgressSeekBar, @NonNull SeekBar listenVolumeSeekBar,
      @NonNull LinearLayout llSpeed, @NonNull TextView offlineSetting,
      @NonNull LinearLayout readUiLl, @NonNull RecyclerView speaker, @NonNull TextView time0,
      @NonNull TextView time1, @NonNull TextView time2, @NonNull TextView time3,
      @NonNull TextView time4, @NonNull TextView time5, @NonNull TextView timeRemain,
      @NonNull TextView timeTip, @NonNull TextView titleSpeed, @NonNull RecyclerView tts) {
    this.rootView = rootView;
    this.LinearLayouttop = LinearLayouttop;
    this.LinearLayouttop1 = LinearLayouttop1;
    this.TextViewPercent = TextViewPercent;
    this.TextViewPercent2 = TextViewPercent2;
    this.exit = exit;
    this.layoutExitRead = layoutExitRead;
    this.line3 = line3;
    this.listenProgressSeekBar = listenProgressSeekBar;
    this.listenVolumeSeekBar = listenVolumeSeekBar;
    this.llSpeed = llSpeed;
    this.offlineSetting = offlineSetting;
    this.readUiLl = readUiLl;
    this.speaker = speaker;
    this.time0 = time0;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
    this.time4 = time4;
    this.time5 = time5;
    this.timeRemain = timeRemain;
    this.timeTip = timeTip;
    this.titleSpeed = titleSpeed;
    this.tts = tts;
  }

  /**
   * Typed as LinearLayout rather than View, which matches the cast bind applies to the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent type to build
   * LayoutParams from and are not applied until the caller adds the view with params of its own.
   */
  @NonNull
  public static ReadUiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadUiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type without adding the view; the add happens below, and only on request.
    View root = inflater.inflate(R.layout.read_ui_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadUiLayoutBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break out of the labelled block
    // the code below knows which view was missing.
    int id;
    missingId: {
      id = R.id.LinearLayouttop;
      // findChildViewById searches below the root and returns null when the ID is not found; each
      // null check turns that into a break rather than a later failure.
      LinearLayout LinearLayouttop = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayouttop == null) {
        break missingId;
      }

      id = R.id.LinearLayouttop1;
      LinearLayout LinearLayouttop1 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayouttop1 == null) {
        break missingId;
      }

      id = R.id.TextViewPercent;
      TextView TextViewPercent = ViewBindings.findChildViewById(rootView, id);
      if (TextViewPercent == null) {
        break missingId;
      }

      id = R.id.TextViewPercent2;
      TextView TextViewPercent2 = ViewBindings.findChildViewById(rootView, id);
      if (TextViewPercent2 == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.layout_exit_read;
      LinearLayout layoutExitRead = ViewBindings.findChildViewById(rootView, id);
      if (layoutExitRead == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.listen_progress_seekBar;
      SeekBar listenProgressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (listenProgressSeekBar == null) {
        break missingId;
      }

      id = R.id.listen_volume_seekBar;
      SeekBar listenVolumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (listenVolumeSeekBar == null) {
        break missingId;
      }

      id = R.id.ll_speed;
      LinearLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.offline_setting;
      TextView offlineSetting = ViewBindings.findChildViewById(rootView, id);
      if (offlineSetting == null) {
        break missingId;
      }

      // A plain cast of the root, not a lookup; a root that is not a LinearLayout raises
      // ClassCastException here instead of the missing-view exception.
      LinearLayout readUiLl = (LinearLayout) rootView;

      id = R.id.speaker;
      RecyclerView speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      id = R.id.time_0;
      TextView time0 = ViewBindings.findChildViewById(rootView, id);
      if (time0 == null) {
        break missingId;
      }

      id = R.id.time_1;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      id = R.id.time_2;
      TextView time2 = ViewBindings.findChildViewById(rootView, id);
      if (time2 == null) {
        break missingId;
      }

      id = R.id.time_3;
      TextView time3 = ViewBindings.findChildViewById(rootView, id);
      if (time3 == null) {
        break missingId;
      }

      id = R.id.time_4;
      TextView time4 = ViewBindings.findChildViewById(rootView, id);
      if (time4 == null) {
        break missingId;
      }

      id = R.id.time_5;
      TextView time5 = ViewBindings.findChildViewById(rootView, id);
      if (time5 == null) {
        break missingId;
      }

      id = R.id.time_remain;
      TextView timeRemain = ViewBindings.findChildViewById(rootView, id);
      if (timeRemain == null) {
        break missingId;
      }

      id = R.id.time_tip;
      TextView timeTip = ViewBindings.findChildViewById(rootView, id);
      if (timeTip == null) {
        break missingId;
      }

      id = R.id.title_speed;
      TextView titleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (titleSpeed == null) {
        break missingId;
      }

      id = R.id.tts;
      RecyclerView tts = ViewBindings.findChildViewById(rootView, id);
      if (tts == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed; the root is passed twice, once as rootView and
      // once as readUiLl.
      return new ReadUiLayoutBinding((LinearLayout) rootView, LinearLayouttop, LinearLayouttop1,
          TextViewPercent, TextViewPercent2, exit, layoutExitRead, line3, listenProgressSeekBar,
          listenVolumeSeekBar, llSpeed, offlineSetting, readUiLl, speaker, time0, time1, time2,
          time3, time4, time5, timeRemain, timeTip, titleSpeed, tts);
    }
    // Example: if time_0 through time_2 are found but time_3 is not, id still holds R.id.time_3,
    // getResourceName gives a name of the form package:id/time_3, and the exception message ends
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
