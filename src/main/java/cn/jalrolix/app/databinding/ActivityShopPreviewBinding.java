/*
 * Wraps the shop preview screen's view tree so callers get typed references instead of searching
 * by id. inflate builds the tree from R.layout.activity_shop_preview and passes the root to bind.
 * bind resolves twelve child views, from btnAction through tvUid, in field order and hands them
 * with the root to the private constructor. bind can also be called alone on a tree inflated
 * elsewhere. The finished object exposes the views as public final fields and the root through
 * getRoot.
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
 * Holds the views of R.layout.activity_shop_preview. It is built only through bind, which rejects
 * any missing view, so no field here is ever null.
 */
public final class ActivityShopPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvBarName;

  @NonNull
  public final TextView tvBarPrice;

  @NonNull
  public final TextView tvContribution;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUid;

  /**
   * Only bind reaches this constructor. The argument order must match the order bind passes them
   * in, since many parameters share the TextView type; swapping two would compile and silently
   * mislabel fields.
   */
  private ActivityShopPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageView btnBack, @NonNull ImageView ivAvatar, @NonNull ImageView ivBg,
      @NonNull TextView tvBarName, @NonNull TextView tvBarPrice, @NonNull TextView tvContribution,
      @NonNull TextView tvFans, @NonNull TextView tvIntegral, @NonNull TextView tvNickname,
      @NonNull TextView tvTitle, @NonNull TextView tvUid) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnBack = btnBack;
    this.ivAvatar = ivAvatar;
    this.ivBg = ivBg;
    this.tvBarName = tvBarName;
    this.tvBarPrice = tvBarPrice;
    this.tvContribution = tvContribution;
    this.tvFans = tvFans;
    this.tvIntegral = tvIntegral;
    this.tvNickname = tvNickname;
    this.tvTitle = tvTitle;
    this.tvUid = tvUid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root comes back typed as the layout's LinearLayout, the same instance bind received.
    return rootView;
  }

  @NonNull
  public static ActivityShopPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's own layout attributes are not turned into params.
    // The caller's container supplies them when the view is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_shop_preview, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      // Attaching happens before bind. A layout missing one of the twelve ids still ends up inside
      // the parent even though this call throws.
      parent.addView(root);
    }
    // The binding is built from the unattached root returned by inflate, not from the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityShopPreviewBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Every failed check breaks out of this block with id set to the view that was missing, so the
    // single throw after it serves all twelve lookups.
    missingId: {
      id = R.id.btnAction;
      // The generic return is cast to TextView here. A view of a different class registered under
      // btnAction fails with ClassCastException, not with the missing-view error.
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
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

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tvBarName;
      TextView tvBarName = ViewBindings.findChildViewById(rootView, id);
      if (tvBarName == null) {
        break missingId;
      }

      id = R.id.tvBarPrice;
      TextView tvBarPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBarPrice == null) {
        break missingId;
      }

      // The order here decides which name is reported. If tvContribution and tvUid were both
      // absent, the message would name tvContribution, the earlier of the two.
      id = R.id.tvContribution;
      TextView tvContribution = ViewBindings.findChildViewById(rootView, id);
      if (tvContribution == null) {
        break missingId;
      }

      id = R.id.tvFans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tvIntegral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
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

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityShopPreviewBinding((LinearLayout) rootView, btnAction, btnBack, ivAvatar,
          ivBg, tvBarName, tvBarPrice, tvContribution, tvFans, tvIntegral, tvNickname, tvTitle,
          tvUid);
    }
    // getResourceName gives the id's full package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error type is NullPointerException even though nothing was dereferenced; it reaches
    // callers of inflate unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
