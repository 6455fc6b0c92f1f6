/*
 * Inflates the activity_level_task layout and keeps typed references to its root LinearLayout and
 * fifteen views with ids. Both inflate overloads inflate the layout, optionally attach it to a
 * parent, then pass the root to bind. bind looks up each id beneath the root in field order and
 * creates the binding only when all fifteen are present; otherwise it throws naming the first one
 * missing. Two of the fields, vFill and vSpace, are typed as plain View, so for them only presence
 * is checked, not view class.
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

public final class ActivityLevelTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor from a lookup bind has already confirmed, so this and every later
   * field is non-null for the binding's lifetime.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llDaily;

  @NonNull
  public final LinearLayout llLevels;

  @NonNull
  public final LinearLayout llNewbie;

  @NonNull
  public final TextView tvExpText;

  @NonNull
  public final TextView tvLevelTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSection1;

  @NonNull
  public final TextView tvSection2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as View, so any view class carrying this id satisfies bind; only absence triggers the
   * error.
   */
  @NonNull
  public final View vFill;

  @NonNull
  public final View vSpace;

  /**
   * Private, so instances come only from bind after all fifteen lookups have returned non-null.
   */
  private ActivityLevelTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llBar, @NonNull LinearLayout llCard,
      @NonNull LinearLayout llDaily, @NonNull LinearLayout llLevels, @NonNull LinearLayout llNewbie,
      @NonNull TextView tvExpText, @NonNull TextView tvLevelTag, @NonNull TextView tvName,
      @NonNull TextView tvSection1, @NonNull TextView tvSection2, @NonNull TextView tvTitle,
      @NonNull View vFill, @NonNull View vSpace) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivAvatar = ivAvatar;
    this.llBar = llBar;
    this.llCard = llCard;
    this.llDaily = llDaily;
    this.llLevels = llLevels;
    this.llNewbie = llNewbie;
    this.tvExpText = tvExpText;
    this.tvLevelTag = tvLevelTag;
    this.tvName = tvName;
    this.tvSection1 = tvSection1;
    this.tvSection2 = tvSection2;
    this.tvTitle = tvTitle;
    this.vFill = vFill;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLevelTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLevelTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so parent only supplies layout params for the root; attaching is done
    // separately below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_level_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any root that already holds this layout's tree; fails on the first id in field order
   * that cannot be found.
   */
  @NonNull
  public static ActivityLevelTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before the lookup, so after a break the variable holds the failing id;
    // e.g. with ivAvatar and tvName both missing, ivAvatar is reported because it is checked
    // second and tvName tenth.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // The generic lookup means a view with this id that is not an ImageView throws
      // ClassCastException at this assignment instead of breaking out.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.llCard;
      LinearLayout llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.llDaily;
      LinearLayout llDaily = ViewBindings.findChildViewById(rootView, id);
      if (llDaily == null) {
        break missingId;
      }

      id = R.id.llLevels;
      LinearLayout llLevels = ViewBindings.findChildViewById(rootView, id);
      if (llLevels == null) {
        break missingId;
      }

      id = R.id.llNewbie;
      LinearLayout llNewbie = ViewBindings.findChildViewById(rootView, id);
      if (llNewbie == null) {
        break missingId;
      }

      id = R.id.tvExpText;
      TextView tvExpText = ViewBindings.findChildViewById(rootView, id);
      if (tvExpText == null) {
        break missingId;
      }

      id = R.id.tvLevelTag;
      TextView tvLevelTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTag == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSection1;
      TextView tvSection1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSection1 == null) {
        break missingId;
      }

      id = R.id.tvSection2;
      TextView tvSection2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSection2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vFill;
      // Plain View type, so this lookup cannot fail on type, only on a missing id.
      View vFill = ViewBindings.findChildViewById(rootView, id);
      if (vFill == null) {
        break missingId;
      }

      id = R.id.vSpace;
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new ActivityLevelTaskBinding((LinearLayout) rootView, btnBack, ivAvatar, llBar, llCard,
          llDaily, llLevels, llNewbie, tvExpText, tvLevelTag, tvName, tvSection1, tvSection2,
          tvTitle, vFill, vSpace);
    }
    // getResourceName gives the package:type/entry form, e.g. cn.jalrolix.app:id/vFill when that
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
