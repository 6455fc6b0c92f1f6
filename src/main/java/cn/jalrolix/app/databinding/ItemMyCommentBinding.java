/*
 * Keeps direct references to the fifteen child views of the item_my_comment layout so callers skip
 * repeated ID lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated view straight to bind. bind looks up each
 * child by ID in a fixed order. It builds the object only when every view is found, and otherwise
 * throws, naming the first ID it failed to find. Every field is final and set once in the private
 * constructor, so a binding stays tied to one view tree.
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

public final class ItemMyCommentBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; bind casts the view it is given to LinearLayout, so the
   * layout's root must be one.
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
  public final LinearLayout llGiftQuote;

  @NonNull
  public final LinearLayout llReplyQuote;

  @NonNull
  public final TextView tvCommentIp;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFloor;

  @NonNull
  public final TextView tvGiftForum;

  @NonNull
  public final TextView tvGiftLine;

  @NonNull
  public final TextView tvGiftPost;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvReplyQuoteContent;

  @NonNull
  public final TextView tvReplyQuoteHeader;

  @NonNull
  public final TextView tvTime;

  private ItemMyCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llCommentImages, @NonNull LinearLayout llCommentMedals,
      @NonNull LinearLayout llGiftQuote, @NonNull LinearLayout llReplyQuote,
      @NonNull TextView tvCommentIp, @NonNull TextView tvContent, @NonNull TextView tvFloor,
      @NonNull TextView tvGiftForum, @NonNull TextView tvGiftLine, @NonNull TextView tvGiftPost,
      @NonNull TextView tvNickname, @NonNull TextView tvReplyQuoteContent,
      @NonNull TextView tvReplyQuoteHeader, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llCommentImages = llCommentImages;
    this.llCommentMedals = llCommentMedals;
    this.llGiftQuote = llGiftQuote;
    this.llReplyQuote = llReplyQuote;
    this.tvCommentIp = tvCommentIp;
    this.tvContent = tvContent;
    this.tvFloor = tvFloor;
    this.tvGiftForum = tvGiftForum;
    this.tvGiftLine = tvGiftLine;
    this.tvGiftPost = tvGiftPost;
    this.tvNickname = tvNickname;
    this.tvReplyQuoteContent = tvReplyQuoteContent;
    this.tvReplyQuoteHeader = tvReplyQuoteHeader;
    this.tvTime = tvTime;
  }

  /**
   * Returns the same view that was passed to bind, for the caller to place on screen or hand to a
   * container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to resolve the root's layout attributes against,
   * and the view comes back detached.
   */
  @NonNull
  public static ItemMyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done by hand below, so the parent only
    // supplies layout parameters; when attachToParent is true the parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_my_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing ID still throws even though the view has already
    // joined the parent.
    return bind(root);
  }

  @NonNull
  public static ItemMyCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the ID that
    // failed; lookups run in the listed order and the first miss ends the search.
    missingId: {
      id = R.id.ivAvatar;
      // findChildViewById returns null when no view with this ID is found under rootView, which
      // sends control to the error path below.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llCommentImages;
      LinearLayout llCommentImages = ViewBindings.findChildViewById(rootView, id);
      if (llCommentImages == null) {
        break missingId;
      }

      id = R.id.llCommentMedals;
      LinearLayout llCommentMedals = ViewBindings.findChildViewById(rootView, id);
      if (llCommentMedals == null) {
        break missingId;
      }

      id = R.id.llGiftQuote;
      LinearLayout llGiftQuote = ViewBindings.findChildViewById(rootView, id);
      if (llGiftQuote == null) {
        break missingId;
      }

      id = R.id.llReplyQuote;
      LinearLayout llReplyQuote = ViewBindings.findChildViewById(rootView, id);
      if (llReplyQuote == null) {
        break missingId;
      }

      id = R.id.tvCommentIp;
      TextView tvCommentIp = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentIp == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFloor;
      TextView tvFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvFloor == null) {
        break missingId;
      }

      id = R.id.tvGiftForum;
      TextView tvGiftForum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftForum == null) {
        break missingId;
      }

      id = R.id.tvGiftLine;
      TextView tvGiftLine = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftLine == null) {
        break missingId;
      }

      id = R.id.tvGiftPost;
      TextView tvGiftPost = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftPost == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all children were found.
      return new ItemMyCommentBinding((LinearLayout) rootView, ivAvatar, llCommentImages,
          llCommentMedals, llGiftQuote, llReplyQuote, tvCommentIp, tvContent, tvFloor, tvGiftForum,
          tvGiftLine, tvGiftPost, tvNickname, tvReplyQuoteContent, tvReplyQuoteHeader, tvTime);
    }
    // Reached only through a break: if the layout lacks tvFloor, id still equals R.id.tvFloor, so
    // the message ends with a full resource name such as cn.jalrolix.app:id/tvFloor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
