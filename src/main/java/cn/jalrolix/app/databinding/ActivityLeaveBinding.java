/*
 * Inflates the activity_leave layout and keeps typed references to its root LinearLayout and
 * twenty-eight views with ids, mixing ImageView, EditText, ProgressBar and ScrollView fields with
 * many LinearLayout and TextView ones. Both inflate overloads build the view tree and hand it to
 * bind, and bind can also be called directly on a tree inflated elsewhere. bind resolves every id
 * before constructing anything, so an instance either has all its fields set or is never created.
 * Nothing here changes the views; callers read and change them through the public fields.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityLeaveBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, after the cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, assigned once in the constructor from a lookup that bind has
   * already confirmed is non-null, so callers need no null checks.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llForm;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llListArea;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llNoPerm;

  @NonNull
  public final LinearLayout llSubTabs;

  @NonNull
  public final LinearLayout llTopTabs;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ScrollView scrollApply;

  @NonNull
  public final LinearLayout subTabPending;

  @NonNull
  public final LinearLayout subTabProcessed;

  @NonNull
  public final LinearLayout tabApply;

  @NonNull
  public final LinearLayout tabMy;

  @NonNull
  public final LinearLayout tabPending;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvNoPerm;

  @NonNull
  public final TextView tvPendingBadge;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvSubPending;

  @NonNull
  public final TextView tvSubProcessed;

  @NonNull
  public final TextView tvTabApply;

  @NonNull
  public final TextView tvTabMy;

  @NonNull
  public final TextView tvTabPending;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is through bind or the inflate overloads that call
   * it.
   */
  private ActivityLeaveBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnSubmit, @NonNull EditText etReason, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llForm, @NonNull LinearLayout llList, @NonNull LinearLayout llListArea,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llNoPerm,
      @NonNull LinearLayout llSubTabs, @NonNull LinearLayout llTopTabs,
      @NonNull ProgressBar progressLoading, @NonNull ScrollView scrollApply,
      @NonNull LinearLayout subTabPending, @NonNull LinearLayout subTabProcessed,
      @NonNull LinearLayout tabApply, @NonNull LinearLayout tabMy, @NonNull LinearLayout tabPending,
      @NonNull TextView tvEnd, @NonNull TextView tvNoPerm, @NonNull TextView tvPendingBadge,
      @NonNull TextView tvStart, @NonNull TextView tvSubPending, @NonNull TextView tvSubProcessed,
      @NonNull TextView tvTabApply, @NonNull TextView tvTabMy, @NonNull TextView tvTabPending,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etReason = etReason;
    this.llEmpty = llEmpty;
    this.llForm = llForm;
    this.llList = llList;
    this.llListArea = llListArea;
    this.llLoading = llLoading;
    this.llNoPerm = llNoPerm;
    this.llSubTabs = llSubTabs;
    this.llTopTabs = llTopTabs;
    this.progressLoading = progressLoading;
    this.scrollApply = scrollApply;
    this.subTabPending = subTabPending;
    this.subTabProcessed = subTabProcessed;
    this.tabApply = tabApply;
    this.tabMy = tabMy;
    this.tabPending = tabPending;
    this.tvEnd = tvEnd;
    this.tvNoPerm = tvNoPerm;
    this.tvPendingBadge = tvPendingBadge;
    this.tvStart = tvStart;
    this.tvSubPending = tvSubPending;
    this.tvSubProcessed = tvSubProcessed;
    this.tvTabApply = tvTabApply;
    this.tvTabMy = tvTabMy;
    this.tvTabPending = tvTabPending;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and is left detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater uses parent only to build layout params; attaching happens
    // in the next step, which needs parent to be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_leave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so on a missing view the root has already been added to
    // parent before the exception is thrown.
    return bind(root);
  }

  /**
   * Takes a root that already holds this layout's tree, checks all twenty-eight ids in field order
   * and returns a binding or throws.
   */
  @NonNull
  public static ActivityLeaveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id variable is overwritten before each lookup, so after a break it holds exactly the
      // id that failed.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etReason;
      // The lookup is generic, so a view with this id that is not an EditText throws
      // ClassCastException at this assignment rather than taking the missing-id path; the same
      // holds for every typed lookup here.
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      // If an id occurs more than once under the root, the first match found is the one bound.
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llForm;
      LinearLayout llForm = ViewBindings.findChildViewById(rootView, id);
      if (llForm == null) {
        break missingId;
      }

      id = R.id.llList;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.llListArea;
      LinearLayout llListArea = ViewBindings.findChildViewById(rootView, id);
      if (llListArea == null) {
        break missingId;
      }

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.llNoPerm;
      LinearLayout llNoPerm = ViewBindings.findChildViewById(rootView, id);
      if (llNoPerm == null) {
        break missingId;
      }

      id = R.id.llSubTabs;
      LinearLayout llSubTabs = ViewBindings.findChildViewById(rootView, id);
      if (llSubTabs == null) {
        break missingId;
      }

      id = R.id.llTopTabs;
      LinearLayout llTopTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTopTabs == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      // Only absence matters at each step: lookups do not depend on one another, so their order
      // decides which id is reported when several are missing, not whether binding succeeds.
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.scrollApply;
      ScrollView scrollApply = ViewBindings.findChildViewById(rootView, id);
      if (scrollApply == null) {
        break missingId;
      }

      id = R.id.subTabPending;
      LinearLayout subTabPending = ViewBindings.findChildViewById(rootView, id);
      if (subTabPending == null) {
        break missingId;
      }

      id = R.id.subTabProcessed;
      LinearLayout subTabProcessed = ViewBindings.findChildViewById(rootView, id);
      if (subTabProcessed == null) {
        break missingId;
      }

      id = R.id.tabApply;
      LinearLayout tabApply = ViewBindings.findChildViewById(rootView, id);
      if (tabApply == null) {
        break missingId;
      }

      id = R.id.tabMy;
      LinearLayout tabMy = ViewBindings.findChildViewById(rootView, id);
      if (tabMy == null) {
        break missingId;
      }

      id = R.id.tabPending;
      LinearLayout tabPending = ViewBindings.findChildViewById(rootView, id);
      if (tabPending == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvNoPerm;
      TextView tvNoPerm = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPerm == null) {
        break missingId;
      }

      id = R.id.tvPendingBadge;
      TextView tvPendingBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingBadge == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvSubPending;
      TextView tvSubPending = ViewBindings.findChildViewById(rootView, id);
      if (tvSubPending == null) {
        break missingId;
      }

      id = R.id.tvSubProcessed;
      TextView tvSubProcessed = ViewBindings.findChildViewById(rootView, id);
      if (tvSubProcessed == null) {
        break missingId;
      }

      id = R.id.tvTabApply;
      TextView tvTabApply = ViewBindings.findChildViewById(rootView, id);
      if (tvTabApply == null) {
        break missingId;
      }

      id = R.id.tvTabMy;
      TextView tvTabMy = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMy == null) {
        break missingId;
      }

      id = R.id.tvTabPending;
      TextView tvTabPending = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPending == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded; the cast requires the layout's root
      // to be a LinearLayout, otherwise ClassCastException is thrown here.
      return new ActivityLeaveBinding((LinearLayout) rootView, btnBack, btnSubmit, etReason,
          llEmpty, llForm, llList, llListArea, llLoading, llNoPerm, llSubTabs, llTopTabs,
          progressLoading, scrollApply, subTabPending, subTabProcessed, tabApply, tabMy, tabPending,
          tvEnd, tvNoPerm, tvPendingBadge, tvStart, tvSubPending, tvSubProcessed, tvTabApply,
          tvTabMy, tvTabPending, tvTitle);
    }
    // Turns the failing id into its package:type/entry name, e.g. cn.jalrolix.app:id/etReason if
    // that was the first missing view, so the error names a view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
