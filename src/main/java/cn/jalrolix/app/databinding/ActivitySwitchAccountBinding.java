/*
 * Binds the inflated activity_switch_account layout to typed fields for its root LinearLayout, two
 * ImageViews and four TextViews. Both inflate methods finish in bind, which also serves a tree
 * inflated elsewhere. bind checks the six ids one at a time and calls the private constructor only
 * when all are present. The binding keeps references only and changes nothing in the views.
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
 * Holds the views of R.layout.activity_switch_account. It is built only through bind, which rejects
 * any missing view, so no field here is ever null.
 */
public final class ActivitySwitchAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUid;

  /**
   * Parameters follow declaration order, where the TextView btnAdd comes ahead of the ImageView
   * btnBack, matching the order in which bind finds them.
   */
  private ActivitySwitchAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull ImageView btnBack, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname,
      @NonNull TextView tvTitle, @NonNull TextView tvUid) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvTitle = tvTitle;
    this.tvUid = tvUid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout file and is not attached; the
    // caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchAccountBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Lookups start with btnAdd and stop at the first miss; if btnAdd and btnBack exist but
    // ivAvatar does not, the message names ivAvatar and the three TextViews after it are not
    // searched.
    missingId: {
      id = R.id.btnAdd;
      // The found view is cast to TextView at this assignment, so a view with R.id.btnAdd of an
      // unrelated class fails with a ClassCastException rather than counting as missing.
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the root is cast last, so a root of
      // another class fails here even though every child exists.
      return new ActivitySwitchAccountBinding((LinearLayout) rootView, btnAdd, btnBack, ivAvatar,
          tvNickname, tvTitle, tvUid);
    }
    // id still holds the first missing view's id, which getResourceName turns into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
