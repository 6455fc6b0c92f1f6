/*
 * Gives typed access to the 19 child views of the activity_post_edit layout and to its root
 * LinearLayout. inflate creates the tree and, if asked, adds it to a parent, then hands it to
 * bind. bind finds each view by id in a fixed order and builds the object only when every lookup
 * succeeds, so each public field is non-null. A missing view ends bind with a NullPointerException
 * naming the first id not found.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * 发贴页 ViewBinding —— 与 activity_post_edit.xml 中的 View ID 一一对应。
 */
public final class ActivityPostEditBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after its cast to LinearLayout; reached through getRoot only.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as TextView, so a TextView or any subclass under this id satisfies bind. A different
   * widget type throws ClassCastException at its lookup.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final HorizontalScrollView hsvTags;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ScrollView scrollArea;

  /**
   * Typed as plain View, so any widget holding this id passes its lookup; only a missing view
   * fails.
   */
  @NonNull
  public final View statusBarSpace;

  @NonNull
  public final LinearLayout topbar;

  @NonNull
  public final TextView tvBottomCount;

  @NonNull
  public final TextView tvForumLabel;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTagSectionTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Private, so only bind creates instances, and only after all 19 lookups succeed. Argument order
   * must match the call in bind: several parameters share TextView or LinearLayout, and a swap
   * would compile.
   */
  private ActivityPostEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomArea, @NonNull ImageView btnBack, @NonNull TextView btnSubmit,
      @NonNull EditText etContent, @NonNull EditText etTitle, @NonNull HorizontalScrollView hsvTags,
      @NonNull LinearLayout llImages, @NonNull LinearLayout llTags,
      @NonNull ProgressBar progressLoading, @NonNull ScrollView scrollArea,
      @NonNull View statusBarSpace, @NonNull LinearLayout topbar, @NonNull TextView tvBottomCount,
      @NonNull TextView tvForumLabel, @NonNull TextView tvForumName, @NonNull TextView tvState,
      @NonNull TextView tvTagSectionTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.hsvTags = hsvTags;
    this.llImages = llImages;
    this.llTags = llTags;
    this.progressLoading = progressLoading;
    this.scrollArea = scrollArea;
    this.statusBarSpace = statusBarSpace;
    this.topbar = topbar;
    this.tvBottomCount = tvBottomCount;
    this.tvForumLabel = tvForumLabel;
    this.tvForumName = tvForumName;
    this.tvState = tvState;
    this.tvTagSectionTitle = tvTagSectionTitle;
    this.tvTitle = tvTitle;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. parent only provides layout params, and any attaching happens
    // below.
    View root = inflater.inflate(R.layout.activity_post_edit, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. Each id is searched with ViewBindings.findChildViewById among
   * the views under it. A view of the wrong type for its field throws ClassCastException at that
   * lookup.
   */
  @NonNull
  public static ActivityPostEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // Every null lookup breaks out with id still set to the view just sought, skipping the return
    // below.
    missingId: {
      id = R.id.bottomArea;
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.hsvTags;
      HorizontalScrollView hsvTags = ViewBindings.findChildViewById(rootView, id);
      if (hsvTags == null) {
        break missingId;
      }

      id = R.id.llImages;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.llTags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      // Checks stop at the first null, so if both progressLoading and tvTitle are absent, the
      // message names progressLoading.
      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.scrollArea;
      ScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = R.id.statusBarSpace;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvBottomCount;
      TextView tvBottomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomCount == null) {
        break missingId;
      }

      id = R.id.tvForumLabel;
      TextView tvForumLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvForumLabel == null) {
        break missingId;
      }

      id = R.id.tvForumName;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvTagSectionTitle;
      TextView tvTagSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagSectionTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Reached only when all 19 views were found. An unchecked cast of rootView here throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityPostEditBinding((LinearLayout) rootView, bottomArea, btnBack, btnSubmit,
          etContent, etTitle, hsvTags, llImages, llTags, progressLoading, scrollArea,
          statusBarSpace, topbar, tvBottomCount, tvForumLabel, tvForumName, tvState,
          tvTagSectionTitle, tvTitle, tvWordCount);
    }
    // id still holds the view that failed. getResourceName turns it into the full resource name
    // for the message, e.g. "cn.jalrolix.app:id/etTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name, e.g. "Missing required view
    // with ID: cn.jalrolix.app:id/etTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
