/*
 * Inflates or binds R.layout.activity_my_games and keeps a back button, an explore button and four
 * tab labels as final fields. inflate always delegates to bind. bind checks the six ids in a fixed
 * order and builds the object through the private constructor only when none is missing. A missing
 * id aborts the whole binding with an exception naming that id.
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
 * Holds the views of R.layout.activity_my_games. It is built only through bind, which rejects any
 * missing view, so no field here is ever null.
 */
public final class ActivityMyGamesBinding implements ViewBinding {
  /**
   * getRoot returns this; the root passed to bind must therefore be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnExplore;

  @NonNull
  public final TextView tabGames;

  @NonNull
  public final TextView tabInstant;

  @NonNull
  public final TextView tabReserve;

  @NonNull
  public final TextView tabUpdate;

  private ActivityMyGamesBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnExplore, @NonNull TextView tabGames, @NonNull TextView tabInstant,
      @NonNull TextView tabReserve, @NonNull TextView tabUpdate) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExplore = btnExplore;
    this.tabGames = tabGames;
    this.tabInstant = tabInstant;
    this.tabReserve = tabReserve;
    this.tabUpdate = tabUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyGamesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is inflated without parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_my_games, parent, false);
    // With attachToParent true, a null parent cannot be used, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyGamesBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Breaking out of this block jumps past the return straight to the throw.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnExplore;
      TextView btnExplore = ViewBindings.findChildViewById(rootView, id);
      if (btnExplore == null) {
        break missingId;
      }

      // Lookups stop at the first failure, so if tabGames and tabUpdate were both missing, only
      // tabGames would appear in the message.
      id = R.id.tabGames;
      TextView tabGames = ViewBindings.findChildViewById(rootView, id);
      if (tabGames == null) {
        break missingId;
      }

      id = R.id.tabInstant;
      TextView tabInstant = ViewBindings.findChildViewById(rootView, id);
      if (tabInstant == null) {
        break missingId;
      }

      id = R.id.tabReserve;
      TextView tabReserve = ViewBindings.findChildViewById(rootView, id);
      if (tabReserve == null) {
        break missingId;
      }

      id = R.id.tabUpdate;
      TextView tabUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tabUpdate == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast then fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityMyGamesBinding((LinearLayout) rootView, btnBack, btnExplore, tabGames,
          tabInstant, tabReserve, tabUpdate);
    }
    // getResourceName maps the failed numeric id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
