/*
 * Turns an inflated R.layout.activity_logout tree into one object with typed fields for its twelve
 * required views. Both inflate overloads end in bind. bind searches for each id in alphabetical
 * order of the field names and leaves the labelled block at the first null. Only when all twelve
 * are found does it call the private constructor. getRoot returns the root that bind was given.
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
 * Holds the views of R.layout.activity_logout. It is built only through bind, which rejects any
 * missing view, so no field here is ever null.
 */
public final class ActivityLogoutBinding implements ViewBinding {
  /**
   * The root view handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * agreeRow is the first lookup, so a layout without it fails before any other view is checked.
   */
  @NonNull
  public final LinearLayout agreeRow;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSubmit;

  /**
   * formBox, reasonBox and statusBox are three separate LinearLayouts. bind only locates them and
   * changes none of their visibility.
   */
  @NonNull
  public final LinearLayout formBox;

  @NonNull
  public final LinearLayout reasonBox;

  @NonNull
  public final LinearLayout statusBox;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Thirteen parameters, many of them sharing a type. Only the argument order in bind's call keeps
   * each view in its own field, since a swap would still compile.
   */
  private ActivityLogoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout agreeRow,
      @NonNull ImageView btnBack, @NonNull TextView btnCancel, @NonNull TextView btnSubmit,
      @NonNull LinearLayout formBox, @NonNull LinearLayout reasonBox,
      @NonNull LinearLayout statusBox, @NonNull TextView tvAgree, @NonNull TextView tvNotice,
      @NonNull TextView tvStatusDesc, @NonNull TextView tvStatusTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.agreeRow = agreeRow;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.formBox = formBox;
    this.reasonBox = reasonBox;
    this.statusBox = statusBox;
    this.tvAgree = tvAgree;
    this.tvNotice = tvNotice;
    this.tvStatusDesc = tvStatusDesc;
    this.tvStatusTitle = tvStatusTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is returned detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_logout, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose descendants carry all twelve ids; the root itself is not among the
   * lookups.
   */
  @NonNull
  public static ActivityLogoutBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // The first lookup that returns null ends the block, and the ids checked after it are never
    // reached.
    missingId: {
      id = R.id.agreeRow;
      LinearLayout agreeRow = ViewBindings.findChildViewById(rootView, id);
      if (agreeRow == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.formBox;
      LinearLayout formBox = ViewBindings.findChildViewById(rootView, id);
      if (formBox == null) {
        break missingId;
      }

      id = R.id.reasonBox;
      LinearLayout reasonBox = ViewBindings.findChildViewById(rootView, id);
      if (reasonBox == null) {
        break missingId;
      }

      id = R.id.statusBox;
      LinearLayout statusBox = ViewBindings.findChildViewById(rootView, id);
      if (statusBox == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // tvStatusDesc comes before tvStatusTitle in this alphabetical order, so if both are missing
      // the error names tvStatusDesc.
      id = R.id.tvStatusDesc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.tvStatusTitle;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityLogoutBinding((LinearLayout) rootView, agreeRow, btnBack, btnCancel,
          btnSubmit, formBox, reasonBox, statusBox, tvAgree, tvNotice, tvStatusDesc, tvStatusTitle,
          tvTitle);
    }
    // Resolves the id to a name of the form package:id/entry; a missing reasonBox yields one
    // ending in id/reasonBox.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, and left uncaught by inflate, so failure always surfaces
    // to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
