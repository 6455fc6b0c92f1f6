/*
 * Holds typed references to the fifteen child views of the view_tabbar layout: five tabs
 * (Discover, Forum, Game, Home, Profile), each with a LinearLayout container, an ImageView and a
 * TextView. inflate builds the layout and passes its root to bind. bind resolves every child by ID
 * in a fixed order and calls the private constructor only when all fifteen are found, so each
 * public field is non-null once a binding exists.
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

public final class ViewTabbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDiscover;

  @NonNull
  public final ImageView ivForum;

  @NonNull
  public final ImageView ivGame;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivProfile;

  /**
   * The tab containers are LinearLayouts found inside the root, which is itself a separate
   * LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout tabDiscover;

  @NonNull
  public final LinearLayout tabForum;

  @NonNull
  public final LinearLayout tabGame;

  @NonNull
  public final LinearLayout tabHome;

  @NonNull
  public final LinearLayout tabProfile;

  @NonNull
  public final TextView tvDiscover;

  @NonNull
  public final TextView tvForum;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvProfile;

  /**
   * Parameters come in runs of the same type, so the argument order in bind must match this order
   * exactly. Swapping two ImageViews, for instance, would still compile but would bind the wrong
   * icon to a field.
   */
  private ViewTabbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDiscover,
      @NonNull ImageView ivForum, @NonNull ImageView ivGame, @NonNull ImageView ivHome,
      @NonNull ImageView ivProfile, @NonNull LinearLayout tabDiscover,
      @NonNull LinearLayout tabForum, @NonNull LinearLayout tabGame, @NonNull LinearLayout tabHome,
      @NonNull LinearLayout tabProfile, @NonNull TextView tvDiscover, @NonNull TextView tvForum,
      @NonNull TextView tvGame, @NonNull TextView tvHome, @NonNull TextView tvProfile) {
    this.rootView = rootView;
    this.ivDiscover = ivDiscover;
    this.ivForum = ivForum;
    this.ivGame = ivGame;
    this.ivHome = ivHome;
    this.ivProfile = ivProfile;
    this.tabDiscover = tabDiscover;
    this.tabForum = tabForum;
    this.tabGame = tabGame;
    this.tabHome = tabHome;
    this.tabProfile = tabProfile;
    this.tvDiscover = tvDiscover;
    this.tvForum = tvForum;
    this.tvGame = tvGame;
    this.tvHome = tvHome;
    this.tvProfile = tvProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add getRoot to a container before the tab
    // bar is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. It is added with addView only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tabbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A lookup that returns null breaks out of this block to the exception below. Falling through
    // to the return happens only when all fifteen lookups succeed.
    missingId: {
      // Lookups run in field-declaration order: images first, then containers, then labels. The
      // order decides which ID is reported when several views are missing.
      id = R.id.ivDiscover;
      ImageView ivDiscover = ViewBindings.findChildViewById(rootView, id);
      if (ivDiscover == null) {
        break missingId;
      }

      id = R.id.ivForum;
      ImageView ivForum = ViewBindings.findChildViewById(rootView, id);
      if (ivForum == null) {
        break missingId;
      }

      id = R.id.ivGame;
      ImageView ivGame = ViewBindings.findChildViewById(rootView, id);
      if (ivGame == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tabDiscover;
      LinearLayout tabDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tabDiscover == null) {
        break missingId;
      }

      id = R.id.tabForum;
      LinearLayout tabForum = ViewBindings.findChildViewById(rootView, id);
      if (tabForum == null) {
        break missingId;
      }

      id = R.id.tabGame;
      LinearLayout tabGame = ViewBindings.findChildViewById(rootView, id);
      if (tabGame == null) {
        break missingId;
      }

      id = R.id.tabHome;
      LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabProfile;
      LinearLayout tabProfile = ViewBindings.findChildViewById(rootView, id);
      if (tabProfile == null) {
        break missingId;
      }

      id = R.id.tvDiscover;
      TextView tvDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscover == null) {
        break missingId;
      }

      id = R.id.tvForum;
      TextView tvForum = ViewBindings.findChildViewById(rootView, id);
      if (tvForum == null) {
        break missingId;
      }

      id = R.id.tvGame;
      TextView tvGame = ViewBindings.findChildViewById(rootView, id);
      if (tvGame == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or bind throws a
      // ClassCastException.
      return new ViewTabbarBinding((LinearLayout) rootView, ivDiscover, ivForum, ivGame, ivHome,
          ivProfile, tabDiscover, tabForum, tabGame, tabHome, tabProfile, tvDiscover, tvForum,
          tvGame, tvHome, tvProfile);
    }
    // Only the first missing ID is reported. For example, if both ivGame and tvHome are absent,
    // the message names ivGame, because the lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
