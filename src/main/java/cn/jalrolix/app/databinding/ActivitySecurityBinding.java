/*
 * Wraps the inflated activity_security layout: a LinearLayout root plus eleven child views found
 * by id, each kept in a final field. Both inflate overloads funnel into bind, and bind is the sole
 * caller of the private constructor, so every instance has passed the lookup checks. bind searches
 * the ids in a fixed alphabetical order and stops at the first one it cannot find, throwing
 * NullPointerException with that view's resource name. Instances share no state; each holds
 * references into the one view tree it was bound from.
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
 * Holds the views of R.layout.activity_security. It is built only through bind, which rejects any
 * missing view, so no field here is ever null.
 */
public final class ActivitySecurityBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows the View of the
   * ViewBinding interface to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * The seven row fields are typed LinearLayout, so bind throws ClassCastException if the layout
   * gives one of these ids to a different kind of view.
   */
  @NonNull
  public final LinearLayout rowAppeal;

  @NonNull
  public final LinearLayout rowChangePwd;

  @NonNull
  public final LinearLayout rowDevices;

  @NonNull
  public final LinearLayout rowLogout;

  @NonNull
  public final LinearLayout rowLogoutApply;

  @NonNull
  public final LinearLayout rowQuestions;

  @NonNull
  public final LinearLayout rowSwitch;

  @NonNull
  public final TextView tvLogoutStatus;

  @NonNull
  public final TextView tvQuestionStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Performs no checks of its own; it relies on bind having already found every argument.
   */
  private ActivitySecurityBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout rowAppeal, @NonNull LinearLayout rowChangePwd,
      @NonNull LinearLayout rowDevices, @NonNull LinearLayout rowLogout,
      @NonNull LinearLayout rowLogoutApply, @NonNull LinearLayout rowQuestions,
      @NonNull LinearLayout rowSwitch, @NonNull TextView tvLogoutStatus,
      @NonNull TextView tvQuestionStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rowAppeal = rowAppeal;
    this.rowChangePwd = rowChangePwd;
    this.rowDevices = rowDevices;
    this.rowLogout = rowLogout;
    this.rowLogoutApply = rowLogoutApply;
    this.rowQuestions = rowQuestions;
    this.rowSwitch = rowSwitch;
    this.tvLogoutStatus = tvLogoutStatus;
    this.tvQuestionStatus = tvQuestionStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater nothing to build layout params from, so the root's layout_
    // attributes in the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_security, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rowAppeal;
      LinearLayout rowAppeal = ViewBindings.findChildViewById(rootView, id);
      if (rowAppeal == null) {
        break missingId;
      }

      id = R.id.rowChangePwd;
      LinearLayout rowChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (rowChangePwd == null) {
        break missingId;
      }

      // Lookups run in order and stop at the first null; if both rowDevices and tvTitle were
      // absent, the message would name only rowDevices.
      id = R.id.rowDevices;
      LinearLayout rowDevices = ViewBindings.findChildViewById(rootView, id);
      if (rowDevices == null) {
        break missingId;
      }

      id = R.id.rowLogout;
      LinearLayout rowLogout = ViewBindings.findChildViewById(rootView, id);
      if (rowLogout == null) {
        break missingId;
      }

      id = R.id.rowLogoutApply;
      LinearLayout rowLogoutApply = ViewBindings.findChildViewById(rootView, id);
      if (rowLogoutApply == null) {
        break missingId;
      }

      id = R.id.rowQuestions;
      LinearLayout rowQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rowQuestions == null) {
        break missingId;
      }

      id = R.id.rowSwitch;
      LinearLayout rowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitch == null) {
        break missingId;
      }

      id = R.id.tvLogoutStatus;
      // A TextView field also accepts any subclass found under that id, such as Button or
      // EditText, since the cast only requires TextView.
      TextView tvLogoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoutStatus == null) {
        break missingId;
      }

      id = R.id.tvQuestionStatus;
      TextView tvQuestionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivitySecurityBinding((LinearLayout) rootView, btnBack, rowAppeal, rowChangePwd,
          rowDevices, rowLogout, rowLogoutApply, rowQuestions, rowSwitch, tvLogoutStatus,
          tvQuestionStatus, tvTitle);
    }
    // getResourceName gives the full package:type/entry name; an id unknown to these resources
    // makes it throw Resources.NotFoundException instead of reaching the throw below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
