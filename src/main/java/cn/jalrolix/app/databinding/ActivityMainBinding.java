/*
 * Binds the main screen's root to two children: a FrameLayout found directly, and the view under
 * R.id.tabbar, which is passed to ViewTabbarBinding.bind and stored as a nested binding.
 * MainActivity adds its tab fragments using fragmentContainer's id and sets bottom padding on
 * tabbar.root to match the system bar insets.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Holds the views of R.layout.activity_main: the container the tab fragments go into and the
 * included bottom tab bar. It is built only through bind, which rejects any missing view.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ViewTabbarBinding tabbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ViewTabbarBinding tabbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.tabbar = tabbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout's own root; a given parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tabbar;
      // Typed as a plain View, so this lookup imposes no class on the tabbar element.
      View tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }
      // Runs only after both lookups succeed. Any exception from this nested bind is not caught
      // here and leaves this method.
      ViewTabbarBinding binding_tabbar = ViewTabbarBinding.bind(tabbar);

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, fragmentContainer, binding_tabbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
