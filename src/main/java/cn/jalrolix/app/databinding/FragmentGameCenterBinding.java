/*
 * Binds a layout whose root is itself the list, so no child lookup happens: bind casts the root
 * and stores that same RecyclerView as both rootView and rvGameCenter. inflate builds the layout
 * and, when asked, attaches it to parent before binding.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.jalrolix.app.R;

public final class FragmentGameCenterBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvGameCenter;

  private FragmentGameCenterBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvGameCenter) {
    this.rootView = rootView;
    this.rvGameCenter = rvGameCenter;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_game_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameCenterBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for per-id lookups; a null root fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a RecyclerView; getRoot and
    // rvGameCenter then return the same object.
    RecyclerView rvGameCenter = (RecyclerView) rootView;

    return new FragmentGameCenterBinding((RecyclerView) rootView, rvGameCenter);
  }
}
