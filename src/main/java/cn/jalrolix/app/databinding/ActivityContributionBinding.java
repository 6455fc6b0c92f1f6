/*
 * Turns an inflated R.layout.activity_contribution tree into one object with typed fields for its
 * eight required views. inflate produces the root and passes it to bind. bind finds each view by
 * id in turn, breaks out at the first absent one, and otherwise calls the private constructor with
 * all eight views. getRoot returns that same root.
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
 * Holds the views of R.layout.activity_contribution. It is built only through bind, which rejects
 * any missing view, so no field here is ever null.
 */
public final class ActivityContributionBinding implements ViewBinding {
  /**
   * The root view received by bind, returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * btnHelp is typed as TextView while btnBack is an ImageView. Each lookup's implicit cast
   * enforces these types at bind time.
   */
  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * A LinearLayout. If the view under R.id.llLevels is of another class, bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout llLevels;

  @NonNull
  public final TextView tvContrib;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleBadge;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ActivityContributionBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnHelp, @NonNull ImageView ivAvatar, @NonNull LinearLayout llLevels,
      @NonNull TextView tvContrib, @NonNull TextView tvName, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleBadge) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnHelp = btnHelp;
    this.ivAvatar = ivAvatar;
    this.llLevels = llLevels;
    this.tvContrib = tvContrib;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvTitleBadge = tvTitleBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContributionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_contribution, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds all eight ids below rootView, not only on one created by
   * inflate.
   */
  @NonNull
  public static ActivityContributionBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Each lookup below sets id first, so the break leaves id naming the view that was just found
    // missing.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llLevels;
      LinearLayout llLevels = ViewBindings.findChildViewById(rootView, id);
      if (llLevels == null) {
        break missingId;
      }

      id = R.id.tvContrib;
      TextView tvContrib = ViewBindings.findChildViewById(rootView, id);
      if (tvContrib == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvTitleBadge is checked last, so it is reported only when all seven views before it exist.
      id = R.id.tvTitleBadge;
      TextView tvTitleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBadge == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityContributionBinding((LinearLayout) rootView, btnBack, btnHelp, ivAvatar,
          llLevels, tvContrib, tvName, tvTitle, tvTitleBadge);
    }
    // The name has the form package:id/entry; a missing llLevels gives a name ending in
    // id/llLevels.
    String missingId = rootView.getResources().getResourceName(id);
    // This is not caught by either inflate overload and propagates to their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
