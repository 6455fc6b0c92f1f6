/*
 * Gives typed access to the views of the medal list layout. Either inflate overload builds the
 * view tree and hands it to bind. bind looks up nine child views by id in a fixed order and stops
 * at the first one it cannot find. When all are present, bind wraps them in one immutable object,
 * with the root cast to LinearLayout; callers read its public final fields directly, and getRoot
 * returns that same root.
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
 * Holds the views of R.layout.activity_medal_list. It is built only through bind, which rejects any
 * missing view, so no field here is ever null.
 */
public final class ActivityMedalListBinding implements ViewBinding {
  /**
   * The view passed to bind, stored under the narrower type so getRoot needs no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llGot;

  @NonNull
  public final LinearLayout llUngot;

  @NonNull
  public final TextView tvContribution;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so each instance comes from bind after every lookup has succeeded; it only stores
   * references and checks nothing itself.
   */
  private ActivityMedalListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llGot, @NonNull LinearLayout llUngot,
      @NonNull TextView tvContribution, @NonNull TextView tvEmpty, @NonNull TextView tvName,
      @NonNull TextView tvPoint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivAvatar = ivAvatar;
    this.llGot = llGot;
    this.llUngot = llUngot;
    this.tvContribution = tvContribution;
    this.tvEmpty = tvEmpty;
    this.tvName = tvName;
    this.tvPoint = tvPoint;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, letting callers use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedalListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params for, so the layout_
    // attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_medal_list, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reports an absent view by throwing NullPointerException, never by returning null. The message
   * names the first missing id in lookup order: if both tvName and tvTitle are missing, it names
   * tvName.
   */
  @NonNull
  public static ActivityMedalListBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches rootView's descendants, not rootView itself, and returns null
      // when nothing matches. Its generic result is cast to the declared type on assignment, so a
      // view of another class under this id throws ClassCastException.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llGot;
      LinearLayout llGot = ViewBindings.findChildViewById(rootView, id);
      if (llGot == null) {
        break missingId;
      }

      id = R.id.llUngot;
      LinearLayout llUngot = ViewBindings.findChildViewById(rootView, id);
      if (llUngot == null) {
        break missingId;
      }

      id = R.id.tvContribution;
      TextView tvContribution = ViewBindings.findChildViewById(rootView, id);
      if (tvContribution == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityMedalListBinding((LinearLayout) rootView, btnBack, ivAvatar, llGot,
          llUngot, tvContribution, tvEmpty, tvName, tvPoint, tvTitle);
    }
    // This line is reached only by a break, so id holds the missing view's id. getResourceName
    // turns it into the package:id/name form, for example ending in id/btnBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
