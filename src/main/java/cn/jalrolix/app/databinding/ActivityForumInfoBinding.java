/*
 * Binds the forum-info screen layout to typed fields, resolving each child by id once so that
 * callers use fields instead of lookups. inflate inflates R.layout.activity_forum_info and hands
 * the root to bind. bind finds all fourteen child views and builds the binding only when every one
 * is present; otherwise it throws an error naming the first absent id. The root must be a
 * LinearLayout, which bind casts to and getRoot returns.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityForumInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivForumIcon;

  @NonNull
  public final LinearLayout llForumCard;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llModCard;

  @NonNull
  public final LinearLayout llMods;

  @NonNull
  public final LinearLayout llRulesCard;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView tvForumCategory;

  @NonNull
  public final TextView tvForumDesc;

  /**
   * An ImageView despite its tv prefix, matching the type bind assigns this lookup to.
   */
  @NonNull
  public final ImageView tvForumIconFallback;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, and reached only from bind after all fourteen lookups succeed. Several adjacent
   * parameters share a type, such as the five LinearLayouts and the TextViews, so reordering the
   * call in bind would compile yet attach fields to the wrong views.
   */
  private ActivityForumInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView ivForumIcon, @NonNull LinearLayout llForumCard,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llModCard,
      @NonNull LinearLayout llMods, @NonNull LinearLayout llRulesCard,
      @NonNull ProgressBar progressLoading, @NonNull TextView tvForumCategory,
      @NonNull TextView tvForumDesc, @NonNull ImageView tvForumIconFallback,
      @NonNull TextView tvForumName, @NonNull TextView tvRules, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivForumIcon = ivForumIcon;
    this.llForumCard = llForumCard;
    this.llLoading = llLoading;
    this.llModCard = llModCard;
    this.llMods = llMods;
    this.llRulesCard = llRulesCard;
    this.progressLoading = progressLoading;
    this.tvForumCategory = tvForumCategory;
    this.tvForumDesc = tvForumDesc;
    this.tvForumIconFallback = tvForumIconFallback;
    this.tvForumName = tvForumName;
    this.tvRules = tvRules;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForumInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved, so a caller adding this root
    // to a container must supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout root that bind expects. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_forum_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from btnBack to tvTitle in this fixed order. For example, a layout lacking both
   * llMods and tvRules fails on llMods, because it is checked earlier.
   */
  @NonNull
  public static ActivityForumInfoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivForumIcon;
      ImageView ivForumIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivForumIcon == null) {
        break missingId;
      }

      id = R.id.llForumCard;
      LinearLayout llForumCard = ViewBindings.findChildViewById(rootView, id);
      if (llForumCard == null) {
        break missingId;
      }

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.llModCard;
      LinearLayout llModCard = ViewBindings.findChildViewById(rootView, id);
      if (llModCard == null) {
        break missingId;
      }

      id = R.id.llMods;
      LinearLayout llMods = ViewBindings.findChildViewById(rootView, id);
      if (llMods == null) {
        break missingId;
      }

      id = R.id.llRulesCard;
      LinearLayout llRulesCard = ViewBindings.findChildViewById(rootView, id);
      if (llRulesCard == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tvForumCategory;
      TextView tvForumCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvForumCategory == null) {
        break missingId;
      }

      id = R.id.tvForumDesc;
      TextView tvForumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvForumDesc == null) {
        break missingId;
      }

      id = R.id.tvForumIconFallback;
      ImageView tvForumIconFallback = ViewBindings.findChildViewById(rootView, id);
      if (tvForumIconFallback == null) {
        break missingId;
      }

      id = R.id.tvForumName;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.tvRules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after every id has been found, so a root of
      // the wrong type fails with ClassCastException rather than the missing-view error.
      return new ActivityForumInfoBinding((LinearLayout) rootView, btnBack, ivForumIcon, llForumCard,
          llLoading, llModCard, llMods, llRulesCard, progressLoading, tvForumCategory, tvForumDesc,
          tvForumIconFallback, tvForumName, tvRules, tvTitle);
    }
    // id still holds the last id tried, which is the missing one. It is converted to its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
