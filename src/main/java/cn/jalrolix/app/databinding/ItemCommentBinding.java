/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes seventeen of its descendants
 * as typed, final fields. Callers get an instance from inflate, which inflates
 * R.layout.item_comment and hands the root to bind, or by calling bind on a root inflated
 * elsewhere. bind resolves each id in a fixed order and calls the private constructor only once
 * every lookup has succeeded. On the first failure it throws instead of returning a partial
 * object. Instances hold nothing beyond these view references, which never change after
 * construction.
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
 * Holds the views of R.layout.item_comment. It is built only through bind, which rejects any
 * missing view, so no field here is ever null.
 */
public final class ItemCommentBinding implements ViewBinding {
  /**
   * Reached only through getRoot; it is the very view given to bind, so two bindings made from one
   * root share the same views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llCommentImages;

  @NonNull
  public final LinearLayout llCommentMedals;

  @NonNull
  public final LinearLayout llGiftBar;

  @NonNull
  public final LinearLayout llReplyQuote;

  @NonNull
  public final LinearLayout tagRow;

  @NonNull
  public final TextView tvCommentAuthor;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvCommentIp;

  @NonNull
  public final TextView tvCommentTime;

  @NonNull
  public final TextView tvCorner;

  @NonNull
  public final TextView tvGenderTag;

  @NonNull
  public final TextView tvLz;

  @NonNull
  public final TextView tvModTag;

  @NonNull
  public final TextView tvReplyQuoteContent;

  @NonNull
  public final TextView tvReplyQuoteHeader;

  @NonNull
  public final TextView tvTitleTag;

  /**
   * Stores the arguments as given with no checks of its own; the non-null guarantee rests on bind,
   * its only caller.
   */
  private ItemCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llCommentImages, @NonNull LinearLayout llCommentMedals,
      @NonNull LinearLayout llGiftBar, @NonNull LinearLayout llReplyQuote,
      @NonNull LinearLayout tagRow, @NonNull TextView tvCommentAuthor,
      @NonNull TextView tvCommentContent, @NonNull TextView tvCommentIp,
      @NonNull TextView tvCommentTime, @NonNull TextView tvCorner, @NonNull TextView tvGenderTag,
      @NonNull TextView tvLz, @NonNull TextView tvModTag, @NonNull TextView tvReplyQuoteContent,
      @NonNull TextView tvReplyQuoteHeader, @NonNull TextView tvTitleTag) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llCommentImages = llCommentImages;
    this.llCommentMedals = llCommentMedals;
    this.llGiftBar = llGiftBar;
    this.llReplyQuote = llReplyQuote;
    this.tagRow = tagRow;
    this.tvCommentAuthor = tvCommentAuthor;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentIp = tvCommentIp;
    this.tvCommentTime = tvCommentTime;
    this.tvCorner = tvCorner;
    this.tvGenderTag = tvGenderTag;
    this.tvLz = tvLz;
    this.tvModTag = tvModTag;
    this.tvReplyQuoteContent = tvReplyQuoteContent;
    this.tvReplyQuoteHeader = tvReplyQuoteHeader;
    this.tvTitleTag = tvTitleTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout rather than View, which bind makes true by casting the root before
    // construction.
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout_ attributes on the root element are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a missing view is reported only once the root is already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Ids are checked in field order; if both tvLz and tvModTag are missing, the block exits at
    // tvLz, tvModTag is never looked up, and the exception names tvLz.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llCommentImages;
      // findChildViewById is generic, so the cast to LinearLayout happens at this assignment: a
      // view of another class under this id throws ClassCastException here rather than failing the
      // null check.
      LinearLayout llCommentImages = ViewBindings.findChildViewById(rootView, id);
      if (llCommentImages == null) {
        break missingId;
      }

      id = R.id.llCommentMedals;
      LinearLayout llCommentMedals = ViewBindings.findChildViewById(rootView, id);
      if (llCommentMedals == null) {
        break missingId;
      }

      id = R.id.llGiftBar;
      LinearLayout llGiftBar = ViewBindings.findChildViewById(rootView, id);
      if (llGiftBar == null) {
        break missingId;
      }

      id = R.id.llReplyQuote;
      LinearLayout llReplyQuote = ViewBindings.findChildViewById(rootView, id);
      if (llReplyQuote == null) {
        break missingId;
      }

      id = R.id.tagRow;
      LinearLayout tagRow = ViewBindings.findChildViewById(rootView, id);
      if (tagRow == null) {
        break missingId;
      }

      id = R.id.tvCommentAuthor;
      TextView tvCommentAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentAuthor == null) {
        break missingId;
      }

      id = R.id.tvCommentContent;
      TextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tvCommentIp;
      TextView tvCommentIp = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentIp == null) {
        break missingId;
      }

      id = R.id.tvCommentTime;
      TextView tvCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTime == null) {
        break missingId;
      }

      id = R.id.tvCorner;
      TextView tvCorner = ViewBindings.findChildViewById(rootView, id);
      if (tvCorner == null) {
        break missingId;
      }

      id = R.id.tvGenderTag;
      TextView tvGenderTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderTag == null) {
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

      id = R.id.tvReplyQuoteContent;
      TextView tvReplyQuoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyQuoteContent == null) {
        break missingId;
      }

      id = R.id.tvReplyQuoteHeader;
      TextView tvReplyQuoteHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyQuoteHeader == null) {
        break missingId;
      }

      id = R.id.tvTitleTag;
      TextView tvTitleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all seventeen lookups pass, so a missing child is reported before a wrong root type.
      return new ItemCommentBinding((LinearLayout) rootView, ivAvatar, llCommentImages,
          llCommentMedals, llGiftBar, llReplyQuote, tagRow, tvCommentAuthor, tvCommentContent,
          tvCommentIp, tvCommentTime, tvCorner, tvGenderTag, tvLz, tvModTag, tvReplyQuoteContent,
          tvReplyQuoteHeader, tvTitleTag);
    }
    // Reached only through a break, so id holds the id whose lookup failed; getResourceName turns
    // it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
