/*
 * Connects the inflated activity_shop layout to a binding with typed fields for its root
 * LinearLayout and seven children: an ImageView, two LinearLayouts and four TextViews. inflate
 * builds the tree and, only when asked, adds it to a parent before calling bind. bind searches for
 * the seven ids in declaration order and constructs the binding only if every search succeeds.
 * Because its fields are final, a binding stays tied to one tree.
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
 * Holds the views of R.layout.activity_shop. It is built only through bind, which rejects any
 * missing view, so no field here is ever null.
 */
public final class ActivityShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnOrders;

  @NonNull
  public final TextView btnRedeem;

  @NonNull
  public final LinearLayout llGoods;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and it supplies all seven children plus the root cast to
   * LinearLayout.
   */
  private ActivityShopBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnOrders, @NonNull TextView btnRedeem, @NonNull LinearLayout llGoods,
      @NonNull LinearLayout llTabs, @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnOrders = btnOrders;
    this.btnRedeem = btnRedeem;
    this.llGoods = llGoods;
    this.llTabs = llTabs;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    // Attaching needs a non-null parent, because addView is called on it; since this runs before
    // bind, a missing child throws after the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Each step sets id before its lookup, so a break carries the failing id out; with the first
    // three found and llGoods missing, the message names llGoods, and llTabs, tvEmpty and tvTitle
    // are never searched.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnOrders;
      TextView btnOrders = ViewBindings.findChildViewById(rootView, id);
      if (btnOrders == null) {
        break missingId;
      }

      id = R.id.btnRedeem;
      TextView btnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeem == null) {
        break missingId;
      }

      id = R.id.llGoods;
      // llGoods and llTabs are typed LinearLayout, so a view found under either id but of another
      // class fails this assignment with a ClassCastException.
      LinearLayout llGoods = ViewBindings.findChildViewById(rootView, id);
      if (llGoods == null) {
        break missingId;
      }

      id = R.id.llTabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only here, after all seven children are found, so a wrong root type
      // shows up as a ClassCastException, not as the missing-view error.
      return new ActivityShopBinding((LinearLayout) rootView, btnBack, btnOrders, btnRedeem,
          llGoods, llTabs, tvEmpty, tvTitle);
    }
    // The id is turned into its package:type/entry resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
