/*
 * Gathers the twenty-four child views of the item_post layout, namely TextViews, ImageViews, one
 * FrameLayout and one nested LinearLayout, into one object under a LinearLayout root. Callers
 * inflate through either inflate method or hand an existing view to bind. bind resolves every ID
 * in a fixed order, and the first one not found aborts construction with a NullPointerException
 * naming that ID. The fields are final and public, so callers read and update the views directly;
 * the binding itself holds no other state.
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

public final class ItemPostBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the incoming root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coverBadge;

  /**
   * Unlike the other groups this field is typed FrameLayout; the layout must declare a FrameLayout
   * with this ID, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout coverLayout;

  @NonNull
  public final TextView gridBadge;

  /**
   * A nested LinearLayout, separate from rootView, even though both share the type.
   */
  @NonNull
  public final LinearLayout gridLayout;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgGrid1;

  @NonNull
  public final ImageView imgGrid2;

  @NonNull
  public final ImageView imgGrid3;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final TextView tagAnnounce;

  @NonNull
  public final TextView tagDigest;

  @NonNull
  public final TextView tagGift;

  @NonNull
  public final TextView tagHot;

  @NonNull
  public final TextView tagNew;

  @NonNull
  public final TextView tagTop;

  @NonNull
  public final TextView tagUserTop;

  @NonNull
  public final TextView tagVerified;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViews;

  /**
   * Takes the twenty-four views in the same order bind finds them; only bind calls it, after all
   * of them are known to be non-null.
   */
  private ItemPostBinding(@NonNull LinearLayout rootView, @NonNull TextView coverBadge,
      @NonNull FrameLayout coverLayout, @NonNull TextView gridBadge, @NonNull LinearLayout gridLayout,
      @NonNull ImageView imgCover, @NonNull ImageView imgGrid1, @NonNull ImageView imgGrid2,
      @NonNull ImageView imgGrid3, @NonNull ImageView ivComment, @NonNull ImageView ivEye,
      @NonNull TextView tagAnnounce, @NonNull TextView tagDigest, @NonNull TextView tagGift,
      @NonNull TextView tagHot, @NonNull TextView tagNew, @NonNull TextView tagTop,
      @NonNull TextView tagUserTop, @NonNull TextView tagVerified, @NonNull TextView tvAuthor,
      @NonNull TextView tvComments, @NonNull TextView tvSummary, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.coverBadge = coverBadge;
    this.coverLayout = coverLayout;
    this.gridBadge = gridBadge;
    this.gridLayout = gridLayout;
    this.imgCover = imgCover;
    this.imgGrid1 = imgGrid1;
    this.imgGrid2 = imgGrid2;
    this.imgGrid3 = imgGrid3;
    this.ivComment = ivComment;
    this.ivEye = ivEye;
    this.tagAnnounce = tagAnnounce;
    this.tagDigest = tagDigest;
    this.tagGift = tagGift;
    this.tagHot = tagHot;
    this.tagNew = tagNew;
    this.tagTop = tagTop;
    this.tagUserTop = tagUserTop;
    this.tagVerified = tagVerified;
    this.tvAuthor = tvAuthor;
    this.tvComments = tvComments;
    this.tvSummary = tvSummary;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
  }

  /**
   * Returns the LinearLayout passed into bind, not any of the child fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root has no layout parameters
   * taken from a container.
   */
  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters; attaching happens
    // below through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a missing child throws with the view already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so whichever lookup breaks out leaves its own ID here
    // for the error message.
    missingId: {
      id = R.id.coverBadge;
      // findChildViewById returns null for an ID it cannot find under rootView; each result is
      // also checked against its declared type when assigned, so a view of the wrong class throws
      // ClassCastException rather than breaking out.
      TextView coverBadge = ViewBindings.findChildViewById(rootView, id);
      if (coverBadge == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      FrameLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.gridBadge;
      TextView gridBadge = ViewBindings.findChildViewById(rootView, id);
      if (gridBadge == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      LinearLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgGrid1;
      ImageView imgGrid1 = ViewBindings.findChildViewById(rootView, id);
      if (imgGrid1 == null) {
        break missingId;
      }

      id = R.id.imgGrid2;
      ImageView imgGrid2 = ViewBindings.findChildViewById(rootView, id);
      if (imgGrid2 == null) {
        break missingId;
      }

      id = R.id.imgGrid3;
      ImageView imgGrid3 = ViewBindings.findChildViewById(rootView, id);
      if (imgGrid3 == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivEye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.tagAnnounce;
      TextView tagAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (tagAnnounce == null) {
        break missingId;
      }

      id = R.id.tagDigest;
      TextView tagDigest = ViewBindings.findChildViewById(rootView, id);
      if (tagDigest == null) {
        break missingId;
      }

      id = R.id.tagGift;
      // Worked case: if tagGift is absent, the twelve lookups before it succeed, id becomes
      // R.id.tagGift, and tagHot through tvViews are never searched.
      TextView tagGift = ViewBindings.findChildViewById(rootView, id);
      if (tagGift == null) {
        break missingId;
      }

      id = R.id.tagHot;
      TextView tagHot = ViewBindings.findChildViewById(rootView, id);
      if (tagHot == null) {
        break missingId;
      }

      id = R.id.tagNew;
      TextView tagNew = ViewBindings.findChildViewById(rootView, id);
      if (tagNew == null) {
        break missingId;
      }

      id = R.id.tagTop;
      TextView tagTop = ViewBindings.findChildViewById(rootView, id);
      if (tagTop == null) {
        break missingId;
      }

      id = R.id.tagUserTop;
      TextView tagUserTop = ViewBindings.findChildViewById(rootView, id);
      if (tagUserTop == null) {
        break missingId;
      }

      id = R.id.tagVerified;
      TextView tagVerified = ViewBindings.findChildViewById(rootView, id);
      if (tagVerified == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvComments;
      TextView tvComments = ViewBindings.findChildViewById(rootView, id);
      if (tvComments == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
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

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      // The cast needs item_post's root to be a LinearLayout; a different root type throws
      // ClassCastException here after all lookups succeed.
      return new ItemPostBinding((LinearLayout) rootView, coverBadge, coverLayout, gridBadge,
          gridLayout, imgCover, imgGrid1, imgGrid2, imgGrid3, ivComment, ivEye, tagAnnounce,
          tagDigest, tagGift, tagHot, tagNew, tagTop, tagUserTop, tagVerified, tvAuthor, tvComments,
          tvSummary, tvTime, tvTitle, tvViews);
    }
    // getResourceName turns the failing ID into a readable name, for example
    // cn.jalrolix.app:id/tagGift for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; any missing child ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
