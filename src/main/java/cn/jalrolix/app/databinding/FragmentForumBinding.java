/*
 * Binds the forum screen layout: a banner container with its view and dot row, a bell frame, a
 * title, and a panel holding a list plus loading, error and empty areas with a retry button.
 * inflate builds the layout, optionally attaches it, and passes the root to bind, which finds all
 * thirteen children by id in a fixed order. A missing child stops bind with an exception naming
 * it, so a binding object never holds a null field.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class FragmentForumBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the root to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final LinearLayout bannerDots;

  @NonNull
  public final FrameLayout bannerView;

  @NonNull
  public final FrameLayout btnBell;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final LinearLayout emptyBox;

  @NonNull
  public final LinearLayout errorBox;

  @NonNull
  public final FrameLayout forumPanel;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * Typed as the androidx RecyclerView, so the layout must declare that class for this id or the
   * assignment from the lookup fails.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that every instance comes from bind, where each view was checked as present.
   */
  private FragmentForumBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull LinearLayout bannerDots,
      @NonNull FrameLayout bannerView, @NonNull FrameLayout btnBell, @NonNull TextView btnRetry,
      @NonNull LinearLayout emptyBox, @NonNull LinearLayout errorBox,
      @NonNull FrameLayout forumPanel, @NonNull ProgressBar progressLoading,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvError, @NonNull TextView tvLoading,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerDots = bannerDots;
    this.bannerView = bannerView;
    this.btnBell = btnBell;
    this.btnRetry = btnRetry;
    this.emptyBox = emptyBox;
    this.errorBox = errorBox;
    this.forumPanel = forumPanel;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
    this.tvError = tvError;
    this.tvLoading = tvLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's size params come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false builds layout params that match the parent without
    // adding the view; attachment, if requested, follows with addView, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Every lookup first stores its id, so a break leaves id set to the first missing view; views
    // later in the order are not looked up at all once one fails.
    missingId: {
      id = R.id.bannerContainer;
      // findChildViewById searches under rootView and returns null for an absent id, which sends
      // control past the return to the error code.
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bannerDots;
      LinearLayout bannerDots = ViewBindings.findChildViewById(rootView, id);
      if (bannerDots == null) {
        break missingId;
      }

      id = R.id.bannerView;
      FrameLayout bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btnBell;
      FrameLayout btnBell = ViewBindings.findChildViewById(rootView, id);
      if (btnBell == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.emptyBox;
      LinearLayout emptyBox = ViewBindings.findChildViewById(rootView, id);
      if (emptyBox == null) {
        break missingId;
      }

      id = R.id.errorBox;
      LinearLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.forumPanel;
      FrameLayout forumPanel = ViewBindings.findChildViewById(rootView, id);
      if (forumPanel == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; casting the root requires the layout's
      // top view to be a LinearLayout, otherwise a ClassCastException is thrown.
      return new FragmentForumBinding((LinearLayout) rootView, bannerContainer, bannerDots,
          bannerView, btnBell, btnRetry, emptyBox, errorBox, forumPanel, progressLoading,
          recyclerView, tvError, tvLoading, tvTitle);
    }
    // Looks up the full package:type/entry name of the saved id so the exception text identifies
    // the view; for instance, a missing bannerContainer yields a message ending in
    // id/bannerContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
