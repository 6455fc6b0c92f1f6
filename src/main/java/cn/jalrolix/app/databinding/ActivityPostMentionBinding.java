/*
 * Binds the five child views of the activity_post_mention layout and its root LinearLayout to
 * typed fields. inflate builds the tree, optionally attaches it, then calls bind. bind looks each
 * view up by id and builds the object only once all five are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * 「@ 提到」搜索页 ViewBinding —— 与 activity_post_mention.xml 中的 View ID 一一对应。
 */
public final class ActivityPostMentionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView lvUsers;

  /**
   * Private, so every instance comes from bind with all five views present.
   */
  private ActivityPostMentionBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnSearch, @NonNull LinearLayout emptyView, @NonNull EditText etSearch,
      @NonNull RecyclerView lvUsers) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSearch = btnSearch;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.lvUsers = lvUsers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostMentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; parent only lends layout params, and attachToParent is
    // handled next.
    View root = inflater.inflate(R.layout.activity_post_mention, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostMentionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // Lookups run in the order below, so if several views are absent only the earliest is named:
    // with emptyView and lvUsers both missing, the message names emptyView.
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

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lvUsers;
      RecyclerView lvUsers = ViewBindings.findChildViewById(rootView, id);
      if (lvUsers == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPostMentionBinding((LinearLayout) rootView, btnBack, btnSearch, emptyView,
          etSearch, lvUsers);
    }
    // id names the first view that was not found, e.g. "cn.jalrolix.app:id/lvUsers".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the prefix plus the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
