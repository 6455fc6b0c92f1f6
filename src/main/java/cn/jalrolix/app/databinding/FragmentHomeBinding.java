/*
 * Connects the home screen layout's child views to typed final fields, so callers can reach them
 * without looking them up by id. A caller either inflates the layout through one of the inflate
 * overloads, which pass the new root on to bind, or hands an already inflated root straight to
 * bind. bind looks up all twenty children by id in a fixed order and builds the object only when
 * every one of them is found. Otherwise it throws, naming the first id it could not find.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root view of the layout, returned by getRoot. It is private, so outside code reaches it only
   * through the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout announceContainer;

  @NonNull
  public final FrameLayout btnBell;

  @NonNull
  public final TextView btnEmptyRetry;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout emptyWrap;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final View indDigest;

  @NonNull
  public final View indHot;

  @NonNull
  public final View indNew;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tabDigest;

  @NonNull
  public final LinearLayout tabHot;

  @NonNull
  public final LinearLayout tabNew;

  @NonNull
  public final LinearLayout topSection;

  @NonNull
  public final TextView tvSortDigest;

  @NonNull
  public final TextView tvSortHot;

  @NonNull
  public final TextView tvSortNew;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout announceContainer, @NonNull FrameLayout btnBell,
      @NonNull TextView btnEmptyRetry, @NonNull TextView btnSearch, @NonNull TextView emptyText,
      @NonNull FrameLayout emptyWrap, @NonNull EditText etSearch, @NonNull View indDigest,
      @NonNull View indHot, @NonNull View indNew, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout tabDigest, @NonNull LinearLayout tabHot, @NonNull LinearLayout tabNew,
      @NonNull LinearLayout topSection, @NonNull TextView tvSortDigest,
      @NonNull TextView tvSortHot, @NonNull TextView tvSortNew, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle) {
    // The constructor is private, so bind is the only way to create an instance, and bind passes
    // only views it has already checked for null.
    this.rootView = rootView;
    this.announceContainer = announceContainer;
    this.btnBell = btnBell;
    this.btnEmptyRetry = btnEmptyRetry;
    this.btnSearch = btnSearch;
    this.emptyText = emptyText;
    this.emptyWrap = emptyWrap;
    this.etSearch = etSearch;
    this.indDigest = indDigest;
    this.indHot = indHot;
    this.indNew = indNew;
    this.recyclerView = recyclerView;
    this.tabDigest = tabDigest;
    this.tabHot = tabHot;
    this.tabNew = tabNew;
    this.topSection = topSection;
    this.tvSortDigest = tvSortDigest;
    this.tvSortHot = tvSortHot;
    this.tvSortNew = tvSortNew;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view given to bind. On the inflate path that is the layout's top view,
    // never the parent.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached to anything and gets no layout
    // params from a parent; the caller must place it in the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when attachToParent is true, so the returned view is
    // the layout root and not the parent. A non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Although parent is marked @Nullable, calling with attachToParent true and a null parent
      // fails here with a NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root has been added to parent, so a missing child throws only once the
    // root is already attached.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.announceContainer;
      // findChildViewById searches the root's descendants. Its generic result is cast to the local
      // variable's type on assignment, so a view with this id but a different class throws
      // ClassCastException instead of breaking out.
      LinearLayout announceContainer = ViewBindings.findChildViewById(rootView, id);
      if (announceContainer == null) {
        break missingId;
      }

      id = R.id.btnBell;
      FrameLayout btnBell = ViewBindings.findChildViewById(rootView, id);
      if (btnBell == null) {
        break missingId;
      }

      id = R.id.btnEmptyRetry;
      TextView btnEmptyRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyRetry == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.emptyWrap;
      FrameLayout emptyWrap = ViewBindings.findChildViewById(rootView, id);
      if (emptyWrap == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.indDigest;
      View indDigest = ViewBindings.findChildViewById(rootView, id);
      if (indDigest == null) {
        break missingId;
      }

      id = R.id.indHot;
      View indHot = ViewBindings.findChildViewById(rootView, id);
      if (indHot == null) {
        break missingId;
      }

      id = R.id.indNew;
      View indNew = ViewBindings.findChildViewById(rootView, id);
      if (indNew == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabDigest;
      LinearLayout tabDigest = ViewBindings.findChildViewById(rootView, id);
      if (tabDigest == null) {
        break missingId;
      }

      id = R.id.tabHot;
      LinearLayout tabHot = ViewBindings.findChildViewById(rootView, id);
      if (tabHot == null) {
        break missingId;
      }

      id = R.id.tabNew;
      LinearLayout tabNew = ViewBindings.findChildViewById(rootView, id);
      if (tabNew == null) {
        break missingId;
      }

      id = R.id.topSection;
      LinearLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      id = R.id.tvSortDigest;
      TextView tvSortDigest = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDigest == null) {
        break missingId;
      }

      id = R.id.tvSortHot;
      TextView tvSortHot = ViewBindings.findChildViewById(rootView, id);
      if (tvSortHot == null) {
        break missingId;
      }

      id = R.id.tvSortNew;
      TextView tvSortNew = ViewBindings.findChildViewById(rootView, id);
      if (tvSortNew == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout and runs only after all twenty lookups
      // succeed, so a wrong root type is reported after the child checks.
      return new FragmentHomeBinding((LinearLayout) rootView, announceContainer, btnBell,
          btnEmptyRetry, btnSearch, emptyText, emptyWrap, etSearch, indDigest, indHot, indNew,
          recyclerView, tabDigest, tabHot, tabNew, topSection, tvSortDigest, tvSortHot, tvSortNew,
          tvStatus, tvTitle);
    }
    // For example, if announceContainer is found but btnBell is missing, the loop breaks with id
    // set to R.id.btnBell and the lookups after it never run. getResourceName turns that id into
    // its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so neither inflate nor bind declares an exception and
    // callers are not forced to catch one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
