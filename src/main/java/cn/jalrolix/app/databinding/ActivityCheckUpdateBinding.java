/*
 * Turns an inflated R.layout.activity_check_update tree into one object with a typed field for
 * each of its eleven required views. The inflate overloads inflate the layout and hand the root to
 * bind. bind runs one lookup per id, leaves its labelled block at the first null with id still
 * naming that view, and builds the binding only when all eleven lookups succeed. getRoot returns
 * the root that bind received.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Holds the views of R.layout.activity_check_update. It is built only through bind, which rejects
 * any missing view, so no field here is ever null.
 */
public final class ActivityCheckUpdateBinding implements ViewBinding {
  /**
   * Holds the root view given to bind and is returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnRecheck;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final TextView btnVersionLog;

  /**
   * checkingBox, latestBox and updateBox are three separate LinearLayouts. bind only finds them
   * and sets nothing about which one is visible.
   */
  @NonNull
  public final LinearLayout checkingBox;

  @NonNull
  public final LinearLayout latestBox;

  @NonNull
  public final LinearLayout logSection;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvLatestVersion;

  @NonNull
  public final TextView tvUpdateLog;

  @NonNull
  public final LinearLayout updateBox;

  /**
   * Several parameters share a type, so swapping two TextView arguments would still compile. The
   * argument order in bind must match the parameter list.
   */
  private ActivityCheckUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnRecheck, @NonNull TextView btnUpdate, @NonNull TextView btnVersionLog,
      @NonNull LinearLayout checkingBox, @NonNull LinearLayout latestBox,
      @NonNull LinearLayout logSection, @NonNull TextView tvCurrentVersion,
      @NonNull TextView tvLatestVersion, @NonNull TextView tvUpdateLog,
      @NonNull LinearLayout updateBox) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRecheck = btnRecheck;
    this.btnUpdate = btnUpdate;
    this.btnVersionLog = btnVersionLog;
    this.checkingBox = checkingBox;
    this.latestBox = latestBox;
    this.logSection = logSection;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvLatestVersion = tvLatestVersion;
    this.tvUpdateLog = tvUpdateLog;
    this.updateBox = updateBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is returned detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_check_update, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every listed id to exist below rootView; the root itself is not one of the lookups.
   */
  @NonNull
  public static ActivityCheckUpdateBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // The eleven lookups run in this order, and the first one that returns null decides which id
    // the error names.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRecheck;
      TextView btnRecheck = ViewBindings.findChildViewById(rootView, id);
      if (btnRecheck == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.btnVersionLog;
      TextView btnVersionLog = ViewBindings.findChildViewById(rootView, id);
      if (btnVersionLog == null) {
        break missingId;
      }

      id = R.id.checkingBox;
      LinearLayout checkingBox = ViewBindings.findChildViewById(rootView, id);
      if (checkingBox == null) {
        break missingId;
      }

      id = R.id.latestBox;
      LinearLayout latestBox = ViewBindings.findChildViewById(rootView, id);
      if (latestBox == null) {
        break missingId;
      }

      id = R.id.logSection;
      LinearLayout logSection = ViewBindings.findChildViewById(rootView, id);
      if (logSection == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // If tvLatestVersion and updateBox were both missing, id would still hold
      // R.id.tvLatestVersion when the block is left, because the break comes before any later
      // assignment.
      id = R.id.tvLatestVersion;
      TextView tvLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestVersion == null) {
        break missingId;
      }

      id = R.id.tvUpdateLog;
      TextView tvUpdateLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateLog == null) {
        break missingId;
      }

      id = R.id.updateBox;
      LinearLayout updateBox = ViewBindings.findChildViewById(rootView, id);
      if (updateBox == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityCheckUpdateBinding((LinearLayout) rootView, btnBack, btnRecheck, btnUpdate,
          btnVersionLog, checkingBox, latestBox, logSection, tvCurrentVersion, tvLatestVersion,
          tvUpdateLog, updateBox);
    }
    // Resolves the id to a readable resource name so the exception message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than a null binding being returned, so callers never receive
    // a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
