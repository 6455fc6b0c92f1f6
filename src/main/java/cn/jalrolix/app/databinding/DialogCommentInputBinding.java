/*
 * Wraps the comment input dialog layout so callers reach its title, text field, send, close, at,
 * emoji and image buttons, and the two horizontal strips, through typed fields instead of repeated
 * id lookups. Both inflate overloads end in bind, which resolves every required child by id and
 * stops at the first absent one. The constructor only stores what bind found. Callers keep the
 * instance while the dialog lives and show getRoot as the dialog content.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class DialogCommentInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAt;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnEmoji;

  @NonNull
  public final ImageButton btnImage;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final HorizontalScrollView hsImagePreview;

  @NonNull
  public final HorizontalScrollView hsvEmoji;

  @NonNull
  public final LinearLayout llEmojiPages;

  @NonNull
  public final LinearLayout llImagePreview;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Private so that instances come only from bind, which ensures every argument was found under
   * the same root view.
   */
  private DialogCommentInputBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAt,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnEmoji, @NonNull ImageButton btnImage,
      @NonNull TextView btnSend, @NonNull EditText etComment,
      @NonNull HorizontalScrollView hsImagePreview, @NonNull HorizontalScrollView hsvEmoji,
      @NonNull LinearLayout llEmojiPages, @NonNull LinearLayout llImagePreview,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnAt = btnAt;
    this.btnClose = btnClose;
    this.btnEmoji = btnEmoji;
    this.btnImage = btnImage;
    this.btnSend = btnSend;
    this.etComment = etComment;
    this.hsImagePreview = hsImagePreview;
    this.hsvEmoji = hsvEmoji;
    this.llEmojiPages = llEmojiPages;
    this.llImagePreview = llImagePreview;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; use the
    // three-argument form when the host's params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while leaving attachment to the next step; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_comment_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentInputBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Each lookup assigns id before searching, so after a break id still holds the view that was
    // missing; the checks run in a fixed order, so when several views are absent only the first is
    // reported.
    missingId: {
      id = R.id.btnAt;
      // findChildViewById searches the views under rootView for this id and yields null when none
      // matches, which is what triggers the break.
      TextView btnAt = ViewBindings.findChildViewById(rootView, id);
      if (btnAt == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnEmoji;
      ImageButton btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.btnImage;
      ImageButton btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.hsImagePreview;
      HorizontalScrollView hsImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (hsImagePreview == null) {
        break missingId;
      }

      id = R.id.hsvEmoji;
      HorizontalScrollView hsvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (hsvEmoji == null) {
        break missingId;
      }

      id = R.id.llEmojiPages;
      LinearLayout llEmojiPages = ViewBindings.findChildViewById(rootView, id);
      if (llEmojiPages == null) {
        break missingId;
      }

      id = R.id.llImagePreview;
      LinearLayout llImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (llImagePreview == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the layout root to be a
      // LinearLayout, otherwise a ClassCastException is thrown here instead of the missing-view
      // error.
      return new DialogCommentInputBinding((LinearLayout) rootView, btnAt, btnClose, btnEmoji,
          btnImage, btnSend, etComment, hsImagePreview, hsvEmoji, llEmojiPages, llImagePreview,
          tvDialogTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view; if btnAt were the first absent view, the text would end in id/btnAt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
