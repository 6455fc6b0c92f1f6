/*
 * Holds typed references to the views of the item_top_simple layout. inflate creates the layout
 * and hands its root to bind. bind finds the four TextView children by ID and passes them, with
 * the root, to the private constructor, so the fields are set once and stay tied to that view
 * tree.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ItemTopSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tagAnnounce;

  @NonNull
  public final TextView tagForumTop;

  @NonNull
  public final TextView tagUserTop;

  @NonNull
  public final TextView tvTopTitle;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ItemTopSimpleBinding(@NonNull LinearLayout rootView, @NonNull TextView tagAnnounce,
      @NonNull TextView tagForumTop, @NonNull TextView tagUserTop, @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.tagAnnounce = tagAnnounce;
    this.tagForumTop = tagForumTop;
    this.tagUserTop = tagUserTop;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent and false means the root gets no layout params from a parent and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static ItemTopSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand afterwards, so parent
    // only supplies layout params here. A true attachToParent therefore needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_top_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopSimpleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.tagAnnounce;
      TextView tagAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (tagAnnounce == null) {
        break missingId;
      }

      id = R.id.tagForumTop;
      TextView tagForumTop = ViewBindings.findChildViewById(rootView, id);
      if (tagForumTop == null) {
        break missingId;
      }

      id = R.id.tagUserTop;
      TextView tagUserTop = ViewBindings.findChildViewById(rootView, id);
      if (tagUserTop == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ItemTopSimpleBinding((LinearLayout) rootView, tagAnnounce, tagForumTop, tagUserTop,
          tvTopTitle);
    }
    // getResourceName turns the numeric ID into its resource name for the message. For example, if
    // tagAnnounce exists but tagForumTop does not, the exception names tagForumTop and the later
    // IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
