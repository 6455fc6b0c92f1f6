/*
 * Exposes the twelve views of the guess-K history layout: a back button, four LinearLayout
 * containers, a progress bar and six TextViews. inflate produces the view tree and passes the root
 * to bind. bind fetches each id beneath the root in a fixed order and either builds the holder or
 * throws on the first absent view. The root must be a LinearLayout for the final cast to succeed.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityGuessKHistoryBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to LinearLayout and held privately; getRoot
   * exposes it directly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llRows;

  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView tvHitRate;

  @NonNull
  public final TextView tvNetProfit;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalRounds;

  @NonNull
  public final TextView tvWinRounds;

  private ActivityGuessKHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llLoading, @NonNull LinearLayout llRows,
      @NonNull LinearLayout llSummary, @NonNull ProgressBar progressLoading,
      @NonNull TextView tvHitRate, @NonNull TextView tvNetProfit, @NonNull TextView tvRank,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalRounds, @NonNull TextView tvWinRounds) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llEmpty = llEmpty;
    this.llLoading = llLoading;
    this.llRows = llRows;
    this.llSummary = llSummary;
    this.progressLoading = progressLoading;
    this.tvHitRate = tvHitRate;
    this.tvNetProfit = tvNetProfit;
    this.tvRank = tvRank;
    this.tvTitle = tvTitle;
    this.tvTotalRounds = tvTotalRounds;
    this.tvWinRounds = tvWinRounds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuessKHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuessKHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Whether the view joins the parent depends
    // solely on attachToParent, which needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_guess_k_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuessKHistoryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The label has the same name as the String declared after the block. Labels live in a
    // separate namespace, so the later local variable does not clash with it.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.llRows;
      LinearLayout llRows = ViewBindings.findChildViewById(rootView, id);
      if (llRows == null) {
        break missingId;
      }

      id = R.id.llSummary;
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tvHitRate;
      TextView tvHitRate = ViewBindings.findChildViewById(rootView, id);
      if (tvHitRate == null) {
        break missingId;
      }

      id = R.id.tvNetProfit;
      TextView tvNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvNetProfit == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalRounds;
      TextView tvTotalRounds = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRounds == null) {
        break missingId;
      }

      id = R.id.tvWinRounds;
      TextView tvWinRounds = ViewBindings.findChildViewById(rootView, id);
      if (tvWinRounds == null) {
        break missingId;
      }

      // Reaching this return means none of the twelve lookups broke out of the block, so every
      // argument is non-null.
      return new ActivityGuessKHistoryBinding((LinearLayout) rootView, btnBack, llEmpty, llLoading,
          llRows, llSummary, progressLoading, tvHitRate, tvNetProfit, tvRank, tvTitle,
          tvTotalRounds, tvWinRounds);
    }
    // Only the first missing view is named. For example, if llRows and tvRank are both absent, the
    // message names llRows because its lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
