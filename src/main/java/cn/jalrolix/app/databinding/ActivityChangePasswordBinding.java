/*
 * Turns an inflated R.layout.activity_change_password tree into one object with a typed field for
 * each required view. Either inflate overload inflates the layout and passes the root to bind.
 * bind looks up ten views by id in a fixed order, stops at the first one it cannot find, and
 * otherwise passes them all to the private constructor. getRoot returns the same root view that
 * bind was given.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Holds the views of R.layout.activity_change_password. It is built only through bind, which
 * rejects any missing view, so no field here is ever null.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * This is the root passed to bind, kept so that getRoot can return it. It is not one of the ten
   * looked-up views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSendCode;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Declared as LinearLayout, so bind fails with ClassCastException if the view under R.id.codeBox
   * is of another class.
   */
  @NonNull
  public final LinearLayout codeBox;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etConfirm;

  @NonNull
  public final EditText etNew;

  @NonNull
  public final EditText etOld;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and only after every required view has been found.
   */
  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnSendCode, @NonNull TextView btnSubmit, @NonNull LinearLayout codeBox,
      @NonNull EditText etCode, @NonNull EditText etConfirm, @NonNull EditText etNew,
      @NonNull EditText etOld, @NonNull TextView tvCodeTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSendCode = btnSendCode;
    this.btnSubmit = btnSubmit;
    this.codeBox = codeBox;
    this.etCode = etCode;
    this.etConfirm = etConfirm;
    this.etNew = etNew;
    this.etOld = etOld;
    this.tvCodeTip = tvCodeTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. With no parent, the layout's own root gets no
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a root inflated elsewhere, as long as every required id is present below
   * it.
   */
  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      TextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.codeBox;
      LinearLayout codeBox = ViewBindings.findChildViewById(rootView, id);
      if (codeBox == null) {
        break missingId;
      }

      // Found views stay in locals until all ten are found, so nothing is kept when one lookup
      // fails.
      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etConfirm;
      EditText etConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etConfirm == null) {
        break missingId;
      }

      // etNew is checked before etOld, so if both are missing the error names etNew.
      id = R.id.etNew;
      EditText etNew = ViewBindings.findChildViewById(rootView, id);
      if (etNew == null) {
        break missingId;
      }

      id = R.id.etOld;
      EditText etOld = ViewBindings.findChildViewById(rootView, id);
      if (etOld == null) {
        break missingId;
      }

      id = R.id.tvCodeTip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, btnBack, btnSendCode,
          btnSubmit, codeBox, etCode, etConfirm, etNew, etOld, tvCodeTip, tvTitle);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing etCode is
    // reported with a name ending in id/etCode.
    String missingId = rootView.getResources().getResourceName(id);
    // Neither inflate overload catches this, so it also leaves inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
