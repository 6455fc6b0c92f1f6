/*
 * Gives typed access to the views of the activity_post_detail layout, so callers reach each one
 * through a field instead of repeated id lookups. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and passes it to bind. bind looks up all 33 child
 * views by id in a fixed order and builds the object only after every lookup succeeds, so every
 * public field is non-null. A missing view ends bind with a NullPointerException that names the
 * first absent id. getRoot returns the top-level LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityPostDetailBinding implements ViewBinding {
  /**
   * The view handed to bind, already cast to LinearLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once, so it stays tied to the one view tree this
   * binding was made from. Two inflations of the same layout give two bindings with different
   * views.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnComment;

  @NonNull
  public final LinearLayout btnFav;

  @NonNull
  public final FrameLayout btnFavHit;

  @NonNull
  public final LinearLayout btnLike;

  @NonNull
  public final FrameLayout btnLikeHit;

  @NonNull
  public final LinearLayout btnLou;

  @NonNull
  public final FrameLayout btnLouHit;

  @NonNull
  public final ImageView btnNextPage;

  @NonNull
  public final ImageView btnPrevPage;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout llLine2;

  @NonNull
  public final LinearLayout llMedals;

  @NonNull
  public final LinearLayout llPostBody;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentSection;

  @NonNull
  public final TextView tvCommentsEmpty;

  @NonNull
  public final TextView tvForumLink;

  @NonNull
  public final TextView tvGenderTag;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLou;

  @NonNull
  public final TextView tvLz;

  @NonNull
  public final TextView tvModTag;

  @NonNull
  public final TextView tvPager;

  @NonNull
  public final TextView tvStats;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTag;

  /**
   * Parameters come in the same order bind passes them. Many share the type TextView, so a swapped
   * argument still compiles but puts a view in the wrong field. Adding a view means changing the
   * fields, this signature and the call in bind together.
   */
  private ActivityPostDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnComment, @NonNull LinearLayout btnFav,
      @NonNull FrameLayout btnFavHit, @NonNull LinearLayout btnLike,
      @NonNull FrameLayout btnLikeHit, @NonNull LinearLayout btnLou,
      @NonNull FrameLayout btnLouHit, @NonNull ImageView btnNextPage,
      @NonNull ImageView btnPrevPage, @NonNull ImageView ivAvatar, @NonNull ImageView ivFav,
      @NonNull ImageView ivLike, @NonNull ImageView ivLock, @NonNull LinearLayout llLine2,
      @NonNull LinearLayout llMedals, @NonNull LinearLayout llPostBody,
      @NonNull RecyclerView rvComments, @NonNull TextView tvAuthor, @NonNull TextView tvComment,
      @NonNull TextView tvCommentSection, @NonNull TextView tvCommentsEmpty,
      @NonNull TextView tvForumLink, @NonNull TextView tvGenderTag, @NonNull TextView tvIp,
      @NonNull TextView tvLou, @NonNull TextView tvLz, @NonNull TextView tvModTag,
      @NonNull TextView tvPager, @NonNull TextView tvStats, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleTag) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnComment = btnComment;
    this.btnFav = btnFav;
    this.btnFavHit = btnFavHit;
    this.btnLike = btnLike;
    this.btnLikeHit = btnLikeHit;
    this.btnLou = btnLou;
    this.btnLouHit = btnLouHit;
    this.btnNextPage = btnNextPage;
    this.btnPrevPage = btnPrevPage;
    this.ivAvatar = ivAvatar;
    this.ivFav = ivFav;
    this.ivLike = ivLike;
    this.ivLock = ivLock;
    this.llLine2 = llLine2;
    this.llMedals = llMedals;
    this.llPostBody = llPostBody;
    this.rvComments = rvComments;
    this.tvAuthor = tvAuthor;
    this.tvComment = tvComment;
    this.tvCommentSection = tvCommentSection;
    this.tvCommentsEmpty = tvCommentsEmpty;
    this.tvForumLink = tvForumLink;
    this.tvGenderTag = tvGenderTag;
    this.tvIp = tvIp;
    this.tvLou = tvLou;
    this.tvLz = tvLz;
    this.tvModTag = tvModTag;
    this.tvPager = tvPager;
    this.tvStats = tvStats;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleTag = tvTitleTag;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a parent and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent only supplies layout params for the
    // root. The attach, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_post_detail, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on parent directly;
    // with null it throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose descendants carry every id below.
   * ViewBindings.findChildViewById searches the views under rootView for each id.
   */
  @NonNull
  public static ActivityPostDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // Each failed lookup leaves id set to the view just sought and breaks out, skipping the
    // return.
    missingId: {
      id = R.id.btnBack;
      // The generic result is cast to ImageView on assignment. A view found under this id but of
      // another type throws ClassCastException here rather than taking the missing-view path.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnComment;
      LinearLayout btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btnFav;
      LinearLayout btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btnFavHit;
      FrameLayout btnFavHit = ViewBindings.findChildViewById(rootView, id);
      if (btnFavHit == null) {
        break missingId;
      }

      id = R.id.btnLike;
      LinearLayout btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnLikeHit;
      FrameLayout btnLikeHit = ViewBindings.findChildViewById(rootView, id);
      if (btnLikeHit == null) {
        break missingId;
      }

      id = R.id.btnLou;
      LinearLayout btnLou = ViewBindings.findChildViewById(rootView, id);
      if (btnLou == null) {
        break missingId;
      }

      id = R.id.btnLouHit;
      FrameLayout btnLouHit = ViewBindings.findChildViewById(rootView, id);
      if (btnLouHit == null) {
        break missingId;
      }

      id = R.id.btnNextPage;
      ImageView btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.btnPrevPage;
      ImageView btnPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevPage == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivFav;
      ImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.llLine2;
      LinearLayout llLine2 = ViewBindings.findChildViewById(rootView, id);
      if (llLine2 == null) {
        break missingId;
      }

      id = R.id.llMedals;
      LinearLayout llMedals = ViewBindings.findChildViewById(rootView, id);
      if (llMedals == null) {
        break missingId;
      }

      id = R.id.llPostBody;
      LinearLayout llPostBody = ViewBindings.findChildViewById(rootView, id);
      if (llPostBody == null) {
        break missingId;
      }

      id = R.id.rvComments;
      // Lookups run in a fixed order, so only the earliest absent view is reported. If both
      // rvComments and tvTitle are missing, the break here fires first and the message names
      // rvComments.
      RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvCommentSection;
      TextView tvCommentSection = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentSection == null) {
        break missingId;
      }

      id = R.id.tvCommentsEmpty;
      TextView tvCommentsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentsEmpty == null) {
        break missingId;
      }

      id = R.id.tvForumLink;
      TextView tvForumLink = ViewBindings.findChildViewById(rootView, id);
      if (tvForumLink == null) {
        break missingId;
      }

      id = R.id.tvGenderTag;
      TextView tvGenderTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderTag == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tvLou;
      TextView tvLou = ViewBindings.findChildViewById(rootView, id);
      if (tvLou == null) {
        break missingId;
      }

      id = R.id.tvLz;
      TextView tvLz = ViewBindings.findChildViewById(rootView, id);
      if (tvLz == null) {
        break missingId;
      }

      id = R.id.tvModTag;
      TextView tvModTag = ViewBindings.findChildViewById(rootView, id);
      if (tvModTag == null) {
        break missingId;
      }

      id = R.id.tvPager;
      TextView tvPager = ViewBindings.findChildViewById(rootView, id);
      if (tvPager == null) {
        break missingId;
      }

      id = R.id.tvStats;
      TextView tvStats = ViewBindings.findChildViewById(rootView, id);
      if (tvStats == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleTag;
      TextView tvTitleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTag == null) {
        break missingId;
      }

      // Reached only when all 33 lookups found views. The cast of rootView is the one check on the
      // root's type; a root of another type throws ClassCastException here.
      return new ActivityPostDetailBinding((LinearLayout) rootView, btnBack, btnComment, btnFav,
          btnFavHit, btnLike, btnLikeHit, btnLou, btnLouHit, btnNextPage, btnPrevPage, ivAvatar,
          ivFav, ivLike, ivLock, llLine2, llMedals, llPostBody, rvComments, tvAuthor, tvComment,
          tvCommentSection, tvCommentsEmpty, tvForumLink, tvGenderTag, tvIp, tvLou, tvLz, tvModTag,
          tvPager, tvStats, tvTime, tvTitle, tvTitleTag);
    }
    // Reached only through a break. getResourceName gives the full name, e.g.
    // "cn.jalrolix.app:id/tvTitle". It throws Resources.NotFoundException itself if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The full message is the fixed prefix plus the resource name, e.g. "Missing required view
    // with ID: cn.jalrolix.app:id/tvTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
