/*
 * Binds the views of activity_post_relate to typed fields. Either inflate overload creates the
 * layout's root and hands it to bind, which looks up eleven child ids in a fixed order and passes
 * them, along with the cast root, to the private constructor. A binding exists only once every
 * lookup has succeeded. The first id that fails ends bind with a NullPointerException naming that
 * id's resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Holds the views of R.layout.activity_post_relate. It is built only through bind, which rejects
 * any missing view, so no field here is ever null.
 */
public final class ActivityPostRelateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Typed as a plain View, so the layout may use any view class at this id without bind failing on
   * a cast.
   */
  @NonNull
  public final View indicatorFav;

  @NonNull
  public final View indicatorMine;

  /**
   * Holds a RecyclerView; bind throws ClassCastException if the view at this id is of another
   * class.
   */
  @NonNull
  public final RecyclerView lvPosts;

  @NonNull
  public final LinearLayout tabFav;

  @NonNull
  public final LinearLayout tabMine;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTabFav;

  @NonNull
  public final TextView tvTabMine;

  private ActivityPostRelateBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull View indicatorFav,
      @NonNull View indicatorMine, @NonNull RecyclerView lvPosts, @NonNull LinearLayout tabFav,
      @NonNull LinearLayout tabMine, @NonNull TextView tvCount, @NonNull TextView tvTabFav,
      @NonNull TextView tvTabMine) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.indicatorFav = indicatorFav;
    this.indicatorMine = indicatorMine;
    this.lvPosts = lvPosts;
    this.tabFav = tabFav;
    this.tabMine = tabMine;
    this.tvCount = tvCount;
    this.tvTabFav = tvTabFav;
    this.tvTabMine = tvTabMine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast once, so this is the view to
    // attach or set as content.
    return rootView;
  }

  @NonNull
  public static ActivityPostRelateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes get no LayoutParams from a parent at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostRelateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_post_relate, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostRelateBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Lookups run in field order, so if several views are missing the message names only the
    // first: with btnCancel and tvCount both absent, it reports btnCancel.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the views below rootView, not rootView itself. Its generic
      // result is cast on assignment, so a view of the wrong class at this id throws
      // ClassCastException rather than taking the break.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.indicatorFav;
      View indicatorFav = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFav == null) {
        break missingId;
      }

      id = R.id.indicatorMine;
      View indicatorMine = ViewBindings.findChildViewById(rootView, id);
      if (indicatorMine == null) {
        break missingId;
      }

      id = R.id.lvPosts;
      RecyclerView lvPosts = ViewBindings.findChildViewById(rootView, id);
      if (lvPosts == null) {
        break missingId;
      }

      id = R.id.tabFav;
      LinearLayout tabFav = ViewBindings.findChildViewById(rootView, id);
      if (tabFav == null) {
        break missingId;
      }

      id = R.id.tabMine;
      LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTabFav;
      TextView tvTabFav = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFav == null) {
        break missingId;
      }

      id = R.id.tvTabMine;
      TextView tvTabMine = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMine == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityPostRelateBinding((LinearLayout) rootView, btnBack, btnCancel, btnConfirm,
          indicatorFav, indicatorMine, lvPosts, tabFav, tabMine, tvCount, tvTabFav, tvTabMine);
    }
    // Reached only through a break, with id set to the lookup that failed; getResourceName gives
    // the id in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
