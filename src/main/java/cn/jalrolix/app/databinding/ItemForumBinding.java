/*
 * Exposes five descendants of a LinearLayout-rooted layout, R.layout.item_forum, as final fields:
 * a FrameLayout, an ImageView and three TextViews. inflate produces the root and passes it to
 * bind. bind resolves the ids in a fixed order and constructs the object only if every one is
 * found, throwing otherwise.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Holds the views of R.layout.item_forum. It is built only through bind, which rejects any missing
 * view, so no field here is ever null.
 */
public final class ItemForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind looks iconWrap up before ivIcon, so if both are missing the error names iconWrap.
   */
  @NonNull
  public final FrameLayout iconWrap;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind and always hold five verified views.
   */
  private ItemForumBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout iconWrap,
      @NonNull ImageView ivIcon, @NonNull TextView tvBadge, @NonNull TextView tvEmoji,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.iconWrap = iconWrap;
    this.ivIcon = ivIcon;
    this.tvBadge = tvBadge;
    this.tvEmoji = tvEmoji;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a detached root: null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.item_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a failure after addView leaves the root
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemForumBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // findChildViewById searches the root's descendants, not the root itself, so an id placed on
    // the root element would not satisfy any of these lookups.
    missingId: {
      id = R.id.iconWrap;
      FrameLayout iconWrap = ViewBindings.findChildViewById(rootView, id);
      if (iconWrap == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvEmoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemForumBinding((LinearLayout) rootView, iconWrap, ivIcon, tvBadge, tvEmoji,
          tvName);
    }
    // Converts the failing int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
