/*
 * Binds the activity_experts_rank layout and exposes its 25 required child views as final fields:
 * the tab containers tabExpert and tabSign with their text and bar views, two ScrollViews, several
 * LinearLayout containers, a help button, a title and a set of TextViews. inflate builds the tree
 * from the layout and passes the root to bind. bind looks every id up in declaration order and
 * either constructs the binding or throws a NullPointerException for the first id it cannot find.
 * Because every field is final, an instance holds the same view objects for its whole life.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityExpertsRankBinding implements ViewBinding {
  /**
   * This is the layout's root, kept private and exposed through getRoot. It is the same view
   * object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final LinearLayout llExpertList;

  @NonNull
  public final LinearLayout llMyCardExpert;

  @NonNull
  public final LinearLayout llMyCardSign;

  @NonNull
  public final LinearLayout llPodium;

  @NonNull
  public final LinearLayout llSignList;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final ScrollView scrollExpert;

  @NonNull
  public final ScrollView scrollSign;

  @NonNull
  public final LinearLayout tabExpert;

  @NonNull
  public final LinearLayout tabSign;

  @NonNull
  public final TextView tvMyDaysLabelS;

  @NonNull
  public final TextView tvMyDaysS;

  @NonNull
  public final TextView tvMyRankE;

  @NonNull
  public final TextView tvMyRankLabelE;

  @NonNull
  public final TextView tvMyRankLabelS;

  @NonNull
  public final TextView tvMyRankS;

  @NonNull
  public final TextView tvMyScoreE;

  @NonNull
  public final TextView tvMyScoreLabelE;

  @NonNull
  public final TextView tvTabExpert;

  @NonNull
  public final TextView tvTabSign;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBarExpert;

  @NonNull
  public final View vBarSign;

  /**
   * The constructor is private, so instances come only from bind. Its arguments are positional and
   * many share a type (TextView, LinearLayout), so a swapped pair in the call inside bind would
   * still compile and bind the wrong view to a field.
   */
  private ActivityExpertsRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnHelp, @NonNull LinearLayout llExpertList,
      @NonNull LinearLayout llMyCardExpert, @NonNull LinearLayout llMyCardSign,
      @NonNull LinearLayout llPodium, @NonNull LinearLayout llSignList,
      @NonNull LinearLayout llTabs, @NonNull ScrollView scrollExpert,
      @NonNull ScrollView scrollSign, @NonNull LinearLayout tabExpert,
      @NonNull LinearLayout tabSign, @NonNull TextView tvMyDaysLabelS, @NonNull TextView tvMyDaysS,
      @NonNull TextView tvMyRankE, @NonNull TextView tvMyRankLabelE,
      @NonNull TextView tvMyRankLabelS, @NonNull TextView tvMyRankS, @NonNull TextView tvMyScoreE,
      @NonNull TextView tvMyScoreLabelE, @NonNull TextView tvTabExpert,
      @NonNull TextView tvTabSign, @NonNull TextView tvTitle, @NonNull View vBarExpert,
      @NonNull View vBarSign) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnHelp = btnHelp;
    this.llExpertList = llExpertList;
    this.llMyCardExpert = llMyCardExpert;
    this.llMyCardSign = llMyCardSign;
    this.llPodium = llPodium;
    this.llSignList = llSignList;
    this.llTabs = llTabs;
    this.scrollExpert = scrollExpert;
    this.scrollSign = scrollSign;
    this.tabExpert = tabExpert;
    this.tabSign = tabSign;
    this.tvMyDaysLabelS = tvMyDaysLabelS;
    this.tvMyDaysS = tvMyDaysS;
    this.tvMyRankE = tvMyRankE;
    this.tvMyRankLabelE = tvMyRankLabelE;
    this.tvMyRankLabelS = tvMyRankLabelS;
    this.tvMyRankS = tvMyRankS;
    this.tvMyScoreE = tvMyScoreE;
    this.tvMyScoreLabelE = tvMyScoreLabelE;
    this.tvTabExpert = tvTabExpert;
    this.tvTabSign = tvTabSign;
    this.tvTitle = tvTitle;
    this.vBarExpert = vBarExpert;
    this.vBarSign = vBarSign;
  }

  /**
   * The LinearLayout return type narrows ViewBinding's View, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpertsRankBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and does not attach, so the root receives no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpertsRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true. The returned view is
    // then the layout root, and parent only supplies its layout params.
    View root = inflater.inflate(R.layout.activity_experts_rank, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any lookup
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind checks 25 ids one after another in field order. When several are missing, only the first
   * in that order is reported, so correcting the layout may surface the next missing id on a later
   * call.
   */
  @NonNull
  public static ActivityExpertsRankBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // The labelled block lets every failed lookup jump to the single error path below with id
    // still set, instead of repeating the exception code after each check.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.llExpertList;
      LinearLayout llExpertList = ViewBindings.findChildViewById(rootView, id);
      if (llExpertList == null) {
        break missingId;
      }

      id = R.id.llMyCardExpert;
      LinearLayout llMyCardExpert = ViewBindings.findChildViewById(rootView, id);
      if (llMyCardExpert == null) {
        break missingId;
      }

      id = R.id.llMyCardSign;
      LinearLayout llMyCardSign = ViewBindings.findChildViewById(rootView, id);
      if (llMyCardSign == null) {
        break missingId;
      }

      id = R.id.llPodium;
      LinearLayout llPodium = ViewBindings.findChildViewById(rootView, id);
      if (llPodium == null) {
        break missingId;
      }

      id = R.id.llSignList;
      LinearLayout llSignList = ViewBindings.findChildViewById(rootView, id);
      if (llSignList == null) {
        break missingId;
      }

      id = R.id.llTabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.scrollExpert;
      // The result of findChildViewById is cast to the declared local type at assignment. A view
      // of another class under this id causes a ClassCastException here, not the
      // NullPointerException below.
      ScrollView scrollExpert = ViewBindings.findChildViewById(rootView, id);
      if (scrollExpert == null) {
        break missingId;
      }

      id = R.id.scrollSign;
      ScrollView scrollSign = ViewBindings.findChildViewById(rootView, id);
      if (scrollSign == null) {
        break missingId;
      }

      id = R.id.tabExpert;
      LinearLayout tabExpert = ViewBindings.findChildViewById(rootView, id);
      if (tabExpert == null) {
        break missingId;
      }

      id = R.id.tabSign;
      LinearLayout tabSign = ViewBindings.findChildViewById(rootView, id);
      if (tabSign == null) {
        break missingId;
      }

      id = R.id.tvMyDaysLabelS;
      TextView tvMyDaysLabelS = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDaysLabelS == null) {
        break missingId;
      }

      id = R.id.tvMyDaysS;
      TextView tvMyDaysS = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDaysS == null) {
        break missingId;
      }

      id = R.id.tvMyRankE;
      TextView tvMyRankE = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRankE == null) {
        break missingId;
      }

      id = R.id.tvMyRankLabelE;
      TextView tvMyRankLabelE = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRankLabelE == null) {
        break missingId;
      }

      id = R.id.tvMyRankLabelS;
      TextView tvMyRankLabelS = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRankLabelS == null) {
        break missingId;
      }

      id = R.id.tvMyRankS;
      TextView tvMyRankS = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRankS == null) {
        break missingId;
      }

      id = R.id.tvMyScoreE;
      TextView tvMyScoreE = ViewBindings.findChildViewById(rootView, id);
      if (tvMyScoreE == null) {
        break missingId;
      }

      id = R.id.tvMyScoreLabelE;
      TextView tvMyScoreLabelE = ViewBindings.findChildViewById(rootView, id);
      if (tvMyScoreLabelE == null) {
        break missingId;
      }

      id = R.id.tvTabExpert;
      TextView tvTabExpert = ViewBindings.findChildViewById(rootView, id);
      if (tvTabExpert == null) {
        break missingId;
      }

      id = R.id.tvTabSign;
      TextView tvTabSign = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSign == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBarExpert;
      // vBarExpert and vBarSign are bound as plain View, so any view class under these ids is
      // accepted.
      View vBarExpert = ViewBindings.findChildViewById(rootView, id);
      if (vBarExpert == null) {
        break missingId;
      }

      id = R.id.vBarSign;
      View vBarSign = ViewBindings.findChildViewById(rootView, id);
      if (vBarSign == null) {
        break missingId;
      }

      // All 25 lookups have succeeded. Arguments follow the constructor's parameter order exactly,
      // and the cast requires the root to be a LinearLayout or throws ClassCastException.
      return new ActivityExpertsRankBinding((LinearLayout) rootView, btnBack, btnHelp, llExpertList,
          llMyCardExpert, llMyCardSign, llPodium, llSignList, llTabs, scrollExpert, scrollSign,
          tabExpert, tabSign, tvMyDaysLabelS, tvMyDaysS, tvMyRankE, tvMyRankLabelE, tvMyRankLabelS,
          tvMyRankS, tvMyScoreE, tvMyScoreLabelE, tvTabExpert, tvTabSign, tvTitle, vBarExpert,
          vBarSign);
    }
    // Example: if every view up to llMyCardSign is found but llPodium is not, id holds
    // R.id.llPodium and the message ends with its resource name. Views checked after it are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing an unchecked NullPointerException means callers of inflate or bind are not forced
    // to declare or catch anything.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
