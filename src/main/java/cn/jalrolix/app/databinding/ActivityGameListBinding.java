/*
 * Holds typed references to the eight views of the game-list layout: back and search buttons, tab
 * and filter rows, three tab labels and the list. inflate creates the view tree from the layout
 * resource and can add it to a parent, then hands the root to bind. bind searches for each id
 * beneath that root in a fixed order and builds the holder only when every view is found.
 * Otherwise it throws NullPointerException naming the first absent id.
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

public final class ActivityGameListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tabMini;

  @NonNull
  public final TextView tabPsp;

  @NonNull
  public final LinearLayout tabRow;

  @NonNull
  public final TextView tabSingle;

  private ActivityGameListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnSearch, @NonNull LinearLayout filterRow, @NonNull RecyclerView rvList,
      @NonNull TextView tabMini, @NonNull TextView tabPsp, @NonNull LinearLayout tabRow,
      @NonNull TextView tabSingle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSearch = btnSearch;
    this.filterRow = filterRow;
    this.rvList = rvList;
    this.tabMini = tabMini;
    this.tabPsp = tabPsp;
    this.tabRow = tabRow;
    this.tabSingle = tabSingle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout type, which narrows ViewBinding's View return so callers can use
    // layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityGameListBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent and does not attach, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Lookups run in declaration order, and the first null breaks out of the block. Only the first
    // missing view is reported, and the views after it are never searched.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.filterRow;
      LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
      if (filterRow == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tabMini;
      TextView tabMini = ViewBindings.findChildViewById(rootView, id);
      if (tabMini == null) {
        break missingId;
      }

      id = R.id.tabPsp;
      TextView tabPsp = ViewBindings.findChildViewById(rootView, id);
      if (tabPsp == null) {
        break missingId;
      }

      id = R.id.tabRow;
      LinearLayout tabRow = ViewBindings.findChildViewById(rootView, id);
      if (tabRow == null) {
        break missingId;
      }

      id = R.id.tabSingle;
      TextView tabSingle = ViewBindings.findChildViewById(rootView, id);
      if (tabSingle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Binding a different root type can pass
      // every lookup and then fail here with ClassCastException.
      return new ActivityGameListBinding((LinearLayout) rootView, btnBack, btnSearch, filterRow,
          rvList, tabMini, tabPsp, tabRow, tabSingle);
    }
    // getResourceName gives the package:type/entry form of the id, so a missing search button is
    // reported by its full resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
