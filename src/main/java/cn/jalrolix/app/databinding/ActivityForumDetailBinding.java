/*
 * Binds the forum-detail screen layout to typed fields, so callers reach its views without
 * repeated id lookups. A caller gets an instance from inflate, which inflates
 * R.layout.activity_forum_detail and then delegates to bind, or from bind directly on a root that
 * is already inflated. bind resolves every id under that root, and the private constructor runs
 * only after all of them are found, so each public field of a returned binding refers to a view.
 * The tabbar view is wrapped by ViewTabbarBinding.bind, so this binding holds a child binding
 * rather than a raw view. One missing id stops binding with a NullPointerException that names that
 * id.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Holds one reference per looked-up id, each final and set once in the constructor, so a binding
 * always points at the single hierarchy it was built from. If the layout is inflated again, a new
 * binding is needed for the new views.
 */
public final class ActivityForumDetailBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy. bind casts the passed root to FrameLayout, so the layout's
   * outer element must be a FrameLayout or that cast throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field is non-null for the life of the binding, because the constructor is reached
   * only after bind has checked each lookup. Callers therefore need no null checks before using
   * these fields.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnExpertRank;

  @NonNull
  public final ImageView btnMessage;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final LinearLayout btnSign;

  @NonNull
  public final TextView btnSignClose;

  @NonNull
  public final TextView btnSignNextMonth;

  @NonNull
  public final TextView btnSignPrevMonth;

  @NonNull
  public final LinearLayout btnSort;

  @NonNull
  public final LinearLayout emptyBox;

  @NonNull
  public final LinearLayout errorBox;

  @NonNull
  public final FrameLayout fabCreate;

  @NonNull
  public final LinearLayout forumHeader;

  @NonNull
  public final FrameLayout forumIconWrap;

  @NonNull
  public final LinearLayout forumInfoSection;

  @NonNull
  public final ImageView ivForumIcon;

  @NonNull
  public final LinearLayout modRow;

  @NonNull
  public final TextView optSortDigest;

  @NonNull
  public final TextView optSortNew;

  @NonNull
  public final TextView optSortReply;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout signCalGrid;

  /**
   * signMask and sortMask are typed as plain View, so bind accepts any view class that carries
   * those ids, and callers get only View methods unless they cast.
   */
  @NonNull
  public final View signMask;

  @NonNull
  public final LinearLayout signPanel;

  @NonNull
  public final LinearLayout sortDropdown;

  @NonNull
  public final View sortMask;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Not a view but a nested binding built from the view with id tabbar. Reach the tab bar's own
   * children through this object's fields.
   */
  @NonNull
  public final ViewTabbarBinding tabbar;

  @NonNull
  public final LinearLayout tagRow;

  @NonNull
  public final HorizontalScrollView tagScroll;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvForumHeat;

  @NonNull
  public final TextView tvForumIconEmoji;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvForumPosts;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvSignContinuous;

  /**
   * Declared as ImageView despite its tv prefix, matching the type bind assigns the lookup to.
   * Code that treats it as a TextView will not compile.
   */
  @NonNull
  public final ImageView tvSignIcon;

  @NonNull
  public final TextView tvSignLabel;

  @NonNull
  public final TextView tvSignMakeupTip;

  @NonNull
  public final TextView tvSignMonth;

  @NonNull
  public final TextView tvSignMonthText;

  @NonNull
  public final TextView tvSignTotal;

  @NonNull
  public final TextView tvSortArrow;

  @NonNull
  public final TextView tvSortLabel;

  /**
   * Private, so instances come only from bind, which passes views that it has already checked for
   * null. The parameter order is a contract with the single call in bind. Many neighbouring
   * parameters share a type, such as the long run of TextViews, so swapping two arguments would
   * still compile but wire fields to the wrong views.
   */
  private ActivityForumDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnExpertRank, @NonNull ImageView btnMessage, @NonNull TextView btnRetry,
      @NonNull ImageView btnSearch, @NonNull LinearLayout btnSign, @NonNull TextView btnSignClose,
      @NonNull TextView btnSignNextMonth, @NonNull TextView btnSignPrevMonth,
      @NonNull LinearLayout btnSort, @NonNull LinearLayout emptyBox, @NonNull LinearLayout errorBox,
      @NonNull FrameLayout fabCreate, @NonNull LinearLayout forumHeader,
      @NonNull FrameLayout forumIconWrap, @NonNull LinearLayout forumInfoSection,
      @NonNull ImageView ivForumIcon, @NonNull LinearLayout modRow, @NonNull TextView optSortDigest,
      @NonNull TextView optSortNew, @NonNull TextView optSortReply,
      @NonNull ProgressBar progressLoading, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout signCalGrid, @NonNull View signMask, @NonNull LinearLayout signPanel,
      @NonNull LinearLayout sortDropdown, @NonNull View sortMask,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ViewTabbarBinding tabbar,
      @NonNull LinearLayout tagRow, @NonNull HorizontalScrollView tagScroll,
      @NonNull TextView tvError, @NonNull TextView tvForumHeat, @NonNull TextView tvForumIconEmoji,
      @NonNull TextView tvForumName, @NonNull TextView tvForumPosts, @NonNull TextView tvLoading,
      @NonNull TextView tvSignContinuous, @NonNull ImageView tvSignIcon,
      @NonNull TextView tvSignLabel, @NonNull TextView tvSignMakeupTip,
      @NonNull TextView tvSignMonth, @NonNull TextView tvSignMonthText,
      @NonNull TextView tvSignTotal, @NonNull TextView tvSortArrow, @NonNull TextView tvSortLabel) {
    // These are plain assignments with no checks of their own. The non-null guarantee on the
    // fields rests entirely on bind having checked every lookup first.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExpertRank = btnExpertRank;
    this.btnMessage = btnMessage;
    this.btnRetry = btnRetry;
    this.btnSearch = btnSearch;
    this.btnSign = btnSign;
    this.btnSignClose = btnSignClose;
    this.btnSignNextMonth = btnSignNextMonth;
    this.btnSignPrevMonth = btnSignPrevMonth;
    this.btnSort = btnSort;
    this.emptyBox = emptyBox;
    this.errorBox = errorBox;
    this.fabCreate = fabCreate;
    this.forumHeader = forumHeader;
    this.forumIconWrap = forumIconWrap;
    this.forumInfoSection = forumInfoSection;
    this.ivForumIcon = ivForumIcon;
    this.modRow = modRow;
    this.optSortDigest = optSortDigest;
    this.optSortNew = optSortNew;
    this.optSortReply = optSortReply;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
    this.signCalGrid = signCalGrid;
    this.signMask = signMask;
    this.signPanel = signPanel;
    this.sortDropdown = sortDropdown;
    this.sortMask = sortMask;
    this.swipeRefresh = swipeRefresh;
    this.tabbar = tabbar;
    this.tagRow = tagRow;
    this.tagScroll = tagScroll;
    this.tvError = tvError;
    this.tvForumHeat = tvForumHeat;
    this.tvForumIconEmoji = tvForumIconEmoji;
    this.tvForumName = tvForumName;
    this.tvForumPosts = tvForumPosts;
    this.tvLoading = tvLoading;
    this.tvSignContinuous = tvSignContinuous;
    this.tvSignIcon = tvSignIcon;
    this.tvSignLabel = tvSignLabel;
    this.tvSignMakeupTip = tvSignMakeupTip;
    this.tvSignMonth = tvSignMonth;
    this.tvSignMonthText = tvSignMonthText;
    this.tvSignTotal = tvSignTotal;
    this.tvSortArrow = tvSortArrow;
    this.tvSortLabel = tvSortLabel;
  }

  /**
   * Returns the FrameLayout root that the ViewBinding interface requires. This is the view a
   * caller hands to setContentView or adds to a container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has no container to resolve the root's layout_
   * attributes against. The root therefore has no layout params until it is added somewhere.
   */
  @NonNull
  public static ActivityForumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so layout params can be resolved, but always with attachToRoot false, so the
    // call returns the layout's own root rather than parent. Attaching is then done by hand below,
    // which keeps the value passed to bind the layout root in both cases.
    View root = inflater.inflate(R.layout.activity_forum_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The one-argument inflate never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that is already inflated, as long as it is a FrameLayout whose subtree holds
   * every id below. Lookups run in a fixed order and only the first missing id is reported. For
   * example, if both btnSort and tvError are absent, the error names btnSort because its check
   * runs first.
   */
  @NonNull
  public static ActivityForumDetailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    // Labelled block: a break skips the constructor call and falls through to the error code after
    // the block, with id still holding the value that failed.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches. That null is the only case that triggers the break.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnExpertRank;
      LinearLayout btnExpertRank = ViewBindings.findChildViewById(rootView, id);
      if (btnExpertRank == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      ImageView btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSign;
      LinearLayout btnSign = ViewBindings.findChildViewById(rootView, id);
      if (btnSign == null) {
        break missingId;
      }

      id = R.id.btnSignClose;
      TextView btnSignClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSignClose == null) {
        break missingId;
      }

      id = R.id.btnSignNextMonth;
      TextView btnSignNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnSignNextMonth == null) {
        break missingId;
      }

      id = R.id.btnSignPrevMonth;
      TextView btnSignPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnSignPrevMonth == null) {
        break missingId;
      }

      id = R.id.btnSort;
      LinearLayout btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.emptyBox;
      LinearLayout emptyBox = ViewBindings.findChildViewById(rootView, id);
      if (emptyBox == null) {
        break missingId;
      }

      id = R.id.errorBox;
      LinearLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.fabCreate;
      FrameLayout fabCreate = ViewBindings.findChildViewById(rootView, id);
      if (fabCreate == null) {
        break missingId;
      }

      id = R.id.forumHeader;
      LinearLayout forumHeader = ViewBindings.findChildViewById(rootView, id);
      if (forumHeader == null) {
        break missingId;
      }

      id = R.id.forumIconWrap;
      FrameLayout forumIconWrap = ViewBindings.findChildViewById(rootView, id);
      if (forumIconWrap == null) {
        break missingId;
      }

      id = R.id.forumInfoSection;
      LinearLayout forumInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (forumInfoSection == null) {
        break missingId;
      }

      id = R.id.ivForumIcon;
      ImageView ivForumIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivForumIcon == null) {
        break missingId;
      }

      id = R.id.modRow;
      LinearLayout modRow = ViewBindings.findChildViewById(rootView, id);
      if (modRow == null) {
        break missingId;
      }

      id = R.id.optSortDigest;
      TextView optSortDigest = ViewBindings.findChildViewById(rootView, id);
      if (optSortDigest == null) {
        break missingId;
      }

      id = R.id.optSortNew;
      TextView optSortNew = ViewBindings.findChildViewById(rootView, id);
      if (optSortNew == null) {
        break missingId;
      }

      id = R.id.optSortReply;
      TextView optSortReply = ViewBindings.findChildViewById(rootView, id);
      if (optSortReply == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.signCalGrid;
      LinearLayout signCalGrid = ViewBindings.findChildViewById(rootView, id);
      if (signCalGrid == null) {
        break missingId;
      }

      id = R.id.signMask;
      View signMask = ViewBindings.findChildViewById(rootView, id);
      if (signMask == null) {
        break missingId;
      }

      id = R.id.signPanel;
      LinearLayout signPanel = ViewBindings.findChildViewById(rootView, id);
      if (signPanel == null) {
        break missingId;
      }

      id = R.id.sortDropdown;
      LinearLayout sortDropdown = ViewBindings.findChildViewById(rootView, id);
      if (sortDropdown == null) {
        break missingId;
      }

      id = R.id.sortMask;
      View sortMask = ViewBindings.findChildViewById(rootView, id);
      if (sortMask == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabbar;
      // Looked up as a plain View because its children are bound separately through
      // ViewTabbarBinding below, not through this class.
      View tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }
      // Runs only once the tabbar view is known to be non-null, so ViewTabbarBinding.bind always
      // receives a real view. The constructor stores the resulting binding, not the raw view.
      ViewTabbarBinding binding_tabbar = ViewTabbarBinding.bind(tabbar);

      id = R.id.tagRow;
      LinearLayout tagRow = ViewBindings.findChildViewById(rootView, id);
      if (tagRow == null) {
        break missingId;
      }

      id = R.id.tagScroll;
      HorizontalScrollView tagScroll = ViewBindings.findChildViewById(rootView, id);
      if (tagScroll == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvForumHeat;
      TextView tvForumHeat = ViewBindings.findChildViewById(rootView, id);
      if (tvForumHeat == null) {
        break missingId;
      }

      id = R.id.tvForumIconEmoji;
      TextView tvForumIconEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvForumIconEmoji == null) {
        break missingId;
      }

      id = R.id.tvForumName;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.tvForumPosts;
      TextView tvForumPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvForumPosts == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvSignContinuous;
      TextView tvSignContinuous = ViewBindings.findChildViewById(rootView, id);
      if (tvSignContinuous == null) {
        break missingId;
      }

      id = R.id.tvSignIcon;
      ImageView tvSignIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIcon == null) {
        break missingId;
      }

      id = R.id.tvSignLabel;
      TextView tvSignLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSignLabel == null) {
        break missingId;
      }

      id = R.id.tvSignMakeupTip;
      TextView tvSignMakeupTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSignMakeupTip == null) {
        break missingId;
      }

      id = R.id.tvSignMonth;
      TextView tvSignMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvSignMonth == null) {
        break missingId;
      }

      id = R.id.tvSignMonthText;
      TextView tvSignMonthText = ViewBindings.findChildViewById(rootView, id);
      if (tvSignMonthText == null) {
        break missingId;
      }

      id = R.id.tvSignTotal;
      TextView tvSignTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSignTotal == null) {
        break missingId;
      }

      id = R.id.tvSortArrow;
      TextView tvSortArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvSortArrow == null) {
        break missingId;
      }

      id = R.id.tvSortLabel;
      TextView tvSortLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSortLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast to FrameLayout happens
      // here, so a root of the wrong type fails only after all ids have been found.
      return new ActivityForumDetailBinding((FrameLayout) rootView, btnBack, btnExpertRank,
          btnMessage, btnRetry, btnSearch, btnSign, btnSignClose, btnSignNextMonth,
          btnSignPrevMonth, btnSort, emptyBox, errorBox, fabCreate, forumHeader, forumIconWrap,
          forumInfoSection, ivForumIcon, modRow, optSortDigest, optSortNew, optSortReply,
          progressLoading, recyclerView, signCalGrid, signMask, signPanel, sortDropdown, sortMask,
          swipeRefresh, binding_tabbar, tagRow, tagScroll, tvError, tvForumHeat, tvForumIconEmoji,
          tvForumName, tvForumPosts, tvLoading, tvSignContinuous, tvSignIcon, tvSignLabel,
          tvSignMakeupTip, tvSignMonth, tvSignMonthText, tvSignTotal, tvSortArrow, tvSortLabel);
    }
    // getResourceName turns the numeric id into package:type/entry form. With btnSort missing, for
    // instance, the message ends in a name of the form package:id/btnSort, which ties the failure
    // to a layout element.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, surfaces a layout that lacks a required id immediately, rather
    // than as a null field dereferenced later in screen code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
