/*
 * Creates a typed handle on the views of the profile layout. Both inflate methods build the view
 * tree from R.layout.fragment_profile and pass its root to bind. bind looks up each required child
 * by id and stops at the first one it can't find, throwing an exception that names that id. Only
 * when every child is found does bind call the private constructor, which stores each view in a
 * final field. getRoot hands back the top FrameLayout for the caller to display, and every field
 * points into that same tree.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Implementing ViewBinding makes getRoot the one method that generic binding code can call.
 * Everything else is reached through the public fields by their concrete types.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Private and typed as FrameLayout, so getRoot can return the root's own class. No cast back
   * from View is needed.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field below is final and set exactly once, by the constructor, to the view bind
   * found under the R.id of the same name. A field's declared type is also the local type that
   * bind's lookup result is assigned to. If the layout held a view of another class under that id,
   * bind would fail with ClassCastException at that assignment.
   */
  @NonNull
  public final FrameLayout avatarWrap;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final LinearLayout bottomBarFollow;

  /**
   * Declared only as View, so bind accepts any view class under this id. Callers get just the
   * methods of View without a cast.
   */
  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final FrameLayout btnEditHit;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final TextView btnLoginTip;

  @NonNull
  public final ImageView btnMsg;

  @NonNull
  public final FrameLayout btnMsgHit;

  @NonNull
  public final TextView btnReport;

  @NonNull
  public final LinearLayout customTagPills;

  @NonNull
  public final FrameLayout defaultBanner;

  @NonNull
  public final LinearLayout heroCard;

  /**
   * Like bottomSpacer, typed as plain View, so any class of view in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View heroScrim;

  @NonNull
  public final LinearLayout infoCard;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivDefaultBanner;

  @NonNull
  public final LinearLayout loggedInContainer;

  @NonNull
  public final LinearLayout medalsCard;

  @NonNull
  public final LinearLayout medalsRow;

  @NonNull
  public final LinearLayout navBar;

  @NonNull
  public final LinearLayout navRightBtns;

  @NonNull
  public final LinearLayout notLoginContainer;

  @NonNull
  public final LinearLayout photosCard;

  @NonNull
  public final LinearLayout photosGrid;

  @NonNull
  public final FrameLayout profileBg;

  /**
   * Must be a ScrollView or a subclass of it in the layout. Otherwise the typed assignment in bind
   * throws.
   */
  @NonNull
  public final ScrollView profileScroll;

  @NonNull
  public final LinearLayout statComments;

  @NonNull
  public final LinearLayout statFans;

  @NonNull
  public final LinearLayout statFavs;

  @NonNull
  public final LinearLayout statFollow;

  @NonNull
  public final LinearLayout statPosts;

  @NonNull
  public final LinearLayout statSoftwareReviews;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final LinearLayout tagRow;

  @NonNull
  public final LinearLayout tagRowCard;

  @NonNull
  public final TextView tvContribution;

  @NonNull
  public final TextView tvGenderTag;

  @NonNull
  public final TextView tvHometown;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLvTag;

  /**
   * Declared as FrameLayout, not TextView, and bind expects that class under R.id.tvLvTagHit. Code
   * using this field gets FrameLayout methods only.
   */
  @NonNull
  public final FrameLayout tvLvTagHit;

  @NonNull
  public final TextView tvNavTitle;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPhotosEmpty;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvStatComments;

  @NonNull
  public final TextView tvStatFans;

  @NonNull
  public final TextView tvStatFavs;

  @NonNull
  public final TextView tvStatFollow;

  @NonNull
  public final TextView tvStatPosts;

  @NonNull
  public final TextView tvStatSoftwareReviews;

  @NonNull
  public final TextView tvTitleTag;

  @NonNull
  public final TextView tvVisitedPlaces;

  @NonNull
  public final LinearLayout visitedRow;

  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avatarWrap,
      @NonNull ImageView bgImage, @NonNull LinearLayout bottomBarFollow,
      @NonNull View bottomSpacer, @NonNull ImageView btnEdit, @NonNull FrameLayout btnEditHit,
      @NonNull TextView btnFollow, @NonNull TextView btnLoginTip, @NonNull ImageView btnMsg,
      @NonNull FrameLayout btnMsgHit, @NonNull TextView btnReport,
      @NonNull LinearLayout customTagPills, @NonNull FrameLayout defaultBanner,
      @NonNull LinearLayout heroCard, @NonNull View heroScrim, @NonNull LinearLayout infoCard,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivDefaultBanner,
      @NonNull LinearLayout loggedInContainer, @NonNull LinearLayout medalsCard,
      @NonNull LinearLayout medalsRow, @NonNull LinearLayout navBar,
      @NonNull LinearLayout navRightBtns, @NonNull LinearLayout notLoginContainer,
      @NonNull LinearLayout photosCard, @NonNull LinearLayout photosGrid,
      @NonNull FrameLayout profileBg, @NonNull ScrollView profileScroll,
      @NonNull LinearLayout statComments, @NonNull LinearLayout statFans,
      @NonNull LinearLayout statFavs, @NonNull LinearLayout statFollow,
      @NonNull LinearLayout statPosts, @NonNull LinearLayout statSoftwareReviews,
      @NonNull LinearLayout statsRow, @NonNull LinearLayout tagRow,
      @NonNull LinearLayout tagRowCard, @NonNull TextView tvContribution,
      @NonNull TextView tvGenderTag, @NonNull TextView tvHometown, @NonNull TextView tvIp,
      @NonNull TextView tvLvTag, @NonNull FrameLayout tvLvTagHit, @NonNull TextView tvNavTitle,
      @NonNull TextView tvNickname, @NonNull TextView tvPhotosEmpty, @NonNull TextView tvPoint,
      @NonNull TextView tvSchool, @NonNull TextView tvSignature, @NonNull TextView tvStatComments,
      @NonNull TextView tvStatFans, @NonNull TextView tvStatFavs, @NonNull TextView tvStatFollow,
      @NonNull TextView tvStatPosts, @NonNull TextView tvStatSoftwareReviews,
      @NonNull TextView tvTitleTag, @NonNull TextView tvVisitedPlaces,
      @NonNull LinearLayout visitedRow) {
    // Only plain field copies: nothing is validated and no view is changed. Building a binding
    // therefore has no effect on the tree itself.
    this.rootView = rootView;
    this.avatarWrap = avatarWrap;
    this.bgImage = bgImage;
    this.bottomBarFollow = bottomBarFollow;
    this.bottomSpacer = bottomSpacer;
    this.btnEdit = btnEdit;
    this.btnEditHit = btnEditHit;
    this.btnFollow = btnFollow;
    this.btnLoginTip = btnLoginTip;
    this.btnMsg = btnMsg;
    this.btnMsgHit = btnMsgHit;
    this.btnReport = btnReport;
    this.customTagPills = customTagPills;
    this.defaultBanner = defaultBanner;
    this.heroCard = heroCard;
    this.heroScrim = heroScrim;
    this.infoCard = infoCard;
    this.ivAvatar = ivAvatar;
    this.ivDefaultBanner = ivDefaultBanner;
    this.loggedInContainer = loggedInContainer;
    this.medalsCard = medalsCard;
    this.medalsRow = medalsRow;
    this.navBar = navBar;
    this.navRightBtns = navRightBtns;
    this.notLoginContainer = notLoginContainer;
    this.photosCard = photosCard;
    this.photosGrid = photosGrid;
    this.profileBg = profileBg;
    this.profileScroll = profileScroll;
    this.statComments = statComments;
    this.statFans = statFans;
    this.statFavs = statFavs;
    this.statFollow = statFollow;
    this.statPosts = statPosts;
    this.statSoftwareReviews = statSoftwareReviews;
    this.statsRow = statsRow;
    this.tagRow = tagRow;
    this.tagRowCard = tagRowCard;
    this.tvContribution = tvContribution;
    this.tvGenderTag = tvGenderTag;
    this.tvHometown = tvHometown;
    this.tvIp = tvIp;
    this.tvLvTag = tvLvTag;
    this.tvLvTagHit = tvLvTagHit;
    this.tvNavTitle = tvNavTitle;
    this.tvNickname = tvNickname;
    this.tvPhotosEmpty = tvPhotosEmpty;
    this.tvPoint = tvPoint;
    this.tvSchool = tvSchool;
    this.tvSignature = tvSignature;
    this.tvStatComments = tvStatComments;
    this.tvStatFans = tvStatFans;
    this.tvStatFavs = tvStatFavs;
    this.tvStatFollow = tvStatFollow;
    this.tvStatPosts = tvStatPosts;
    this.tvStatSoftwareReviews = tvStatSoftwareReviews;
    this.tvTitleTag = tvTitleTag;
    this.tvVisitedPlaces = tvVisitedPlaces;
    this.visitedRow = visitedRow;
  }

  /**
   * Returns the same root instance on every call: the view that was inflated or passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no container to build LayoutParams from. The root's
   * layout_ attributes therefore take effect only once the caller adds the root to a parent that
   * supplies its own params.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach. With attachToRoot true, LayoutInflater
    // returns the parent instead of the layout's root. bind needs the layout's own root, so
    // inflate still uses parent to create fitting LayoutParams and leaves the attaching for
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching happens here, after inflation. addView keeps the LayoutParams that inflate already
    // set on root from the parent's type.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths bind the same root, so the binding is identical whether or not it was attached.
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout, not only one made by inflate. Each
   * call does every lookup again and returns a new binding object; nothing is cached.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // Labeled block used as a single exit for failures. Each failed check breaks out past the
    // return at the block's end, so the code after the block runs only when some view was missing.
    // id then still holds that view's id.
    missingId: {
      // Lookups run in the same name order as the fields, and the first absent view stops the
      // search. If both bgImage and tvIp were missing, only bgImage would be reported, because its
      // check comes earlier. The checks after a failed one never run.
      id = R.id.avatarWrap;
      // findChildViewById returns null when no view with the id is found under rootView, and that
      // null is exactly what each following check tests. The typed local decides the class the
      // view must have.
      FrameLayout avatarWrap = ViewBindings.findChildViewById(rootView, id);
      if (avatarWrap == null) {
        break missingId;
      }

      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.bottomBarFollow;
      LinearLayout bottomBarFollow = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarFollow == null) {
        break missingId;
      }

      id = R.id.bottomSpacer;
      // Assigned to a View local, so any view under R.id.bottomSpacer passes. Only a missing one
      // fails.
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnEditHit;
      FrameLayout btnEditHit = ViewBindings.findChildViewById(rootView, id);
      if (btnEditHit == null) {
        break missingId;
      }

      id = R.id.btnFollow;
      TextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btnLoginTip;
      TextView btnLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginTip == null) {
        break missingId;
      }

      id = R.id.btnMsg;
      ImageView btnMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnMsg == null) {
        break missingId;
      }

      id = R.id.btnMsgHit;
      FrameLayout btnMsgHit = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgHit == null) {
        break missingId;
      }

      id = R.id.btnReport;
      TextView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.customTagPills;
      LinearLayout customTagPills = ViewBindings.findChildViewById(rootView, id);
      if (customTagPills == null) {
        break missingId;
      }

      id = R.id.defaultBanner;
      FrameLayout defaultBanner = ViewBindings.findChildViewById(rootView, id);
      if (defaultBanner == null) {
        break missingId;
      }

      id = R.id.heroCard;
      LinearLayout heroCard = ViewBindings.findChildViewById(rootView, id);
      if (heroCard == null) {
        break missingId;
      }

      id = R.id.heroScrim;
      View heroScrim = ViewBindings.findChildViewById(rootView, id);
      if (heroScrim == null) {
        break missingId;
      }

      id = R.id.infoCard;
      LinearLayout infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivDefaultBanner;
      ImageView ivDefaultBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultBanner == null) {
        break missingId;
      }

      id = R.id.loggedInContainer;
      LinearLayout loggedInContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedInContainer == null) {
        break missingId;
      }

      id = R.id.medalsCard;
      LinearLayout medalsCard = ViewBindings.findChildViewById(rootView, id);
      if (medalsCard == null) {
        break missingId;
      }

      id = R.id.medalsRow;
      LinearLayout medalsRow = ViewBindings.findChildViewById(rootView, id);
      if (medalsRow == null) {
        break missingId;
      }

      id = R.id.navBar;
      LinearLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.navRightBtns;
      LinearLayout navRightBtns = ViewBindings.findChildViewById(rootView, id);
      if (navRightBtns == null) {
        break missingId;
      }

      id = R.id.notLoginContainer;
      LinearLayout notLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (notLoginContainer == null) {
        break missingId;
      }

      id = R.id.photosCard;
      LinearLayout photosCard = ViewBindings.findChildViewById(rootView, id);
      if (photosCard == null) {
        break missingId;
      }

      id = R.id.photosGrid;
      LinearLayout photosGrid = ViewBindings.findChildViewById(rootView, id);
      if (photosGrid == null) {
        break missingId;
      }

      id = R.id.profileBg;
      FrameLayout profileBg = ViewBindings.findChildViewById(rootView, id);
      if (profileBg == null) {
        break missingId;
      }

      id = R.id.profileScroll;
      // The assignment to a ScrollView local throws ClassCastException if the layout puts another
      // class under this id. That failure comes before the null check and is not turned into the
      // missing-view message.
      ScrollView profileScroll = ViewBindings.findChildViewById(rootView, id);
      if (profileScroll == null) {
        break missingId;
      }

      id = R.id.statComments;
      LinearLayout statComments = ViewBindings.findChildViewById(rootView, id);
      if (statComments == null) {
        break missingId;
      }

      id = R.id.statFans;
      LinearLayout statFans = ViewBindings.findChildViewById(rootView, id);
      if (statFans == null) {
        break missingId;
      }

      id = R.id.statFavs;
      LinearLayout statFavs = ViewBindings.findChildViewById(rootView, id);
      if (statFavs == null) {
        break missingId;
      }

      id = R.id.statFollow;
      LinearLayout statFollow = ViewBindings.findChildViewById(rootView, id);
      if (statFollow == null) {
        break missingId;
      }

      id = R.id.statPosts;
      LinearLayout statPosts = ViewBindings.findChildViewById(rootView, id);
      if (statPosts == null) {
        break missingId;
      }

      id = R.id.statSoftwareReviews;
      LinearLayout statSoftwareReviews = ViewBindings.findChildViewById(rootView, id);
      if (statSoftwareReviews == null) {
        break missingId;
      }

      id = R.id.statsRow;
      LinearLayout statsRow = ViewBindings.findChildViewById(rootView, id);
      if (statsRow == null) {
        break missingId;
      }

      id = R.id.tagRow;
      LinearLayout tagRow = ViewBindings.findChildViewById(rootView, id);
      if (tagRow == null) {
        break missingId;
      }

      id = R.id.tagRowCard;
      LinearLayout tagRowCard = ViewBindings.findChildViewById(rootView, id);
      if (tagRowCard == null) {
        break missingId;
      }

      id = R.id.tvContribution;
      TextView tvContribution = ViewBindings.findChildViewById(rootView, id);
      if (tvContribution == null) {
        break missingId;
      }

      id = R.id.tvGenderTag;
      TextView tvGenderTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderTag == null) {
        break missingId;
      }

      id = R.id.tvHometown;
      TextView tvHometown = ViewBindings.findChildViewById(rootView, id);
      if (tvHometown == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tvLvTag;
      TextView tvLvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLvTag == null) {
        break missingId;
      }

      id = R.id.tvLvTagHit;
      // Expects a FrameLayout here, unlike the TextView looked up just before under R.id.tvLvTag.
      FrameLayout tvLvTagHit = ViewBindings.findChildViewById(rootView, id);
      if (tvLvTagHit == null) {
        break missingId;
      }

      id = R.id.tvNavTitle;
      TextView tvNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavTitle == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPhotosEmpty;
      TextView tvPhotosEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotosEmpty == null) {
        break missingId;
      }

      id = R.id.tvPoint;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tvSchool;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      id = R.id.tvSignature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      id = R.id.tvStatComments;
      TextView tvStatComments = ViewBindings.findChildViewById(rootView, id);
      if (tvStatComments == null) {
        break missingId;
      }

      id = R.id.tvStatFans;
      TextView tvStatFans = ViewBindings.findChildViewById(rootView, id);
      if (tvStatFans == null) {
        break missingId;
      }

      id = R.id.tvStatFavs;
      TextView tvStatFavs = ViewBindings.findChildViewById(rootView, id);
      if (tvStatFavs == null) {
        break missingId;
      }

      id = R.id.tvStatFollow;
      TextView tvStatFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvStatFollow == null) {
        break missingId;
      }

      id = R.id.tvStatPosts;
      TextView tvStatPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvStatPosts == null) {
        break missingId;
      }

      id = R.id.tvStatSoftwareReviews;
      TextView tvStatSoftwareReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvStatSoftwareReviews == null) {
        break missingId;
      }

      id = R.id.tvTitleTag;
      TextView tvTitleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTag == null) {
        break missingId;
      }

      id = R.id.tvVisitedPlaces;
      TextView tvVisitedPlaces = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitedPlaces == null) {
        break missingId;
      }

      // Last check in the chain. Reaching the return below means every earlier lookup produced a
      // non-null view of its declared type.
      id = R.id.visitedRow;
      LinearLayout visitedRow = ViewBindings.findChildViewById(rootView, id);
      if (visitedRow == null) {
        break missingId;
      }

      // Casts the root to FrameLayout only after all children were found. A root of any other
      // class passes every child check and then fails here with ClassCastException rather than the
      // missing-view exception. The argument order must match the constructor's parameter list
      // exactly.
      return new FragmentProfileBinding((FrameLayout) rootView, avatarWrap, bgImage,
          bottomBarFollow, bottomSpacer, btnEdit, btnEditHit, btnFollow, btnLoginTip, btnMsg,
          btnMsgHit, btnReport, customTagPills, defaultBanner, heroCard, heroScrim, infoCard,
          ivAvatar, ivDefaultBanner, loggedInContainer, medalsCard, medalsRow, navBar, navRightBtns,
          notLoginContainer, photosCard, photosGrid, profileBg, profileScroll, statComments,
          statFans, statFavs, statFollow, statPosts, statSoftwareReviews, statsRow, tagRow,
          tagRowCard, tvContribution, tvGenderTag, tvHometown, tvIp, tvLvTag, tvLvTagHit,
          tvNavTitle, tvNickname, tvPhotosEmpty, tvPoint, tvSchool, tvSignature, tvStatComments,
          tvStatFans, tvStatFavs, tvStatFollow, tvStatPosts, tvStatSoftwareReviews, tvTitleTag,
          tvVisitedPlaces, visitedRow);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, for example
    // cn.jalrolix.app:id/tvIp. If the id can't be found among the root's resources,
    // getResourceName itself throws Resources.NotFoundException before the message below is built.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at inflate or bind time, means a missing view surfaces once with its name. No
    // binding is ever returned with a null field that would only fail later, at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
