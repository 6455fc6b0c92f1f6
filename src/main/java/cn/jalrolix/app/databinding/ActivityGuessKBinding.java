/*
 * Maps the twenty id-bearing views of the guess-K activity layout onto public final fields, so
 * screen code can read them without repeated lookups. Construction goes through inflate, which
 * creates the tree from the layout resource and can add it to a parent. Then bind searches for
 * each id beneath the root, and the private constructor stores the results. bind stops at the
 * first absent view and throws, so any returned binding has all twenty references set. Views keep
 * their layout types; for example, btnSubmit is a TextView, and the amount, card and history
 * containers are LinearLayouts.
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

public final class ActivityGuessKBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout amountRow1;

  @NonNull
  public final LinearLayout amountRow2;

  @NonNull
  public final ImageView btnBack;

  /**
   * bind assigns this lookup to a TextView variable, so the layout element must be a TextView or a
   * subclass of it. Otherwise the assignment fails with ClassCastException.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout cardsRow;

  @NonNull
  public final LinearLayout historyList;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView tvAreaTag;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBetTitle;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvHistoryLoading;

  @NonNull
  public final TextView tvRoundNo;

  @NonNull
  public final TextView tvStatBets;

  @NonNull
  public final TextView tvStatProfit;

  @NonNull
  public final TextView tvStatWin;

  @NonNull
  public final TextView tvStatsArrow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsername;

  /**
   * Parameters follow the order in which bind finds the views, sorted by id name with uppercase
   * before lowercase. For example, tvStatWin comes before tvStatsArrow.
   */
  private ActivityGuessKBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout amountRow1, @NonNull LinearLayout amountRow2,
      @NonNull ImageView btnBack, @NonNull TextView btnSubmit, @NonNull LinearLayout cardsRow,
      @NonNull LinearLayout historyList, @NonNull ImageView ivAvatar,
      @NonNull ProgressBar progressLoading, @NonNull TextView tvAreaTag,
      @NonNull TextView tvBalance, @NonNull TextView tvBetTitle, @NonNull TextView tvCountdown,
      @NonNull TextView tvHistoryLoading, @NonNull TextView tvRoundNo,
      @NonNull TextView tvStatBets, @NonNull TextView tvStatProfit, @NonNull TextView tvStatWin,
      @NonNull TextView tvStatsArrow, @NonNull TextView tvTitle, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.amountRow1 = amountRow1;
    this.amountRow2 = amountRow2;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.cardsRow = cardsRow;
    this.historyList = historyList;
    this.ivAvatar = ivAvatar;
    this.progressLoading = progressLoading;
    this.tvAreaTag = tvAreaTag;
    this.tvBalance = tvBalance;
    this.tvBetTitle = tvBetTitle;
    this.tvCountdown = tvCountdown;
    this.tvHistoryLoading = tvHistoryLoading;
    this.tvRoundNo = tvRoundNo;
    this.tvStatBets = tvStatBets;
    this.tvStatProfit = tvStatProfit;
    this.tvStatWin = tvStatWin;
    this.tvStatsArrow = tvStatsArrow;
    this.tvTitle = tvTitle;
    this.tvUsername = tvUsername;
  }

  /**
   * Returns the same LinearLayout on every call; the binding holds no state beyond the references
   * stored at construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuessKBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuessKBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource ties this class to one layout file. Adding, removing or renaming an id
    // there needs a matching field, lookup and constructor argument here, or bind will throw for
    // the missing id.
    View root = inflater.inflate(R.layout.activity_guess_k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuessKBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The twenty lookups run one after another. For example, a missing tvUsername is detected only
    // after the nineteen views before it have been found.
    missingId: {
      id = R.id.amountRow1;
      LinearLayout amountRow1 = ViewBindings.findChildViewById(rootView, id);
      if (amountRow1 == null) {
        break missingId;
      }

      id = R.id.amountRow2;
      LinearLayout amountRow2 = ViewBindings.findChildViewById(rootView, id);
      if (amountRow2 == null) {
        break missingId;
      }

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

      id = R.id.cardsRow;
      LinearLayout cardsRow = ViewBindings.findChildViewById(rootView, id);
      if (cardsRow == null) {
        break missingId;
      }

      id = R.id.historyList;
      LinearLayout historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tvAreaTag;
      TextView tvAreaTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaTag == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBetTitle;
      TextView tvBetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBetTitle == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvHistoryLoading;
      TextView tvHistoryLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLoading == null) {
        break missingId;
      }

      id = R.id.tvRoundNo;
      TextView tvRoundNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundNo == null) {
        break missingId;
      }

      id = R.id.tvStatBets;
      TextView tvStatBets = ViewBindings.findChildViewById(rootView, id);
      if (tvStatBets == null) {
        break missingId;
      }

      id = R.id.tvStatProfit;
      TextView tvStatProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvStatProfit == null) {
        break missingId;
      }

      id = R.id.tvStatWin;
      TextView tvStatWin = ViewBindings.findChildViewById(rootView, id);
      if (tvStatWin == null) {
        break missingId;
      }

      id = R.id.tvStatsArrow;
      TextView tvStatsArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsArrow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Many neighbours share a type, such
      // as amountRow1 and amountRow2 or the run of TextViews, so a swap would still compile but
      // wire the wrong view to a field.
      return new ActivityGuessKBinding((LinearLayout) rootView, amountRow1, amountRow2, btnBack,
          btnSubmit, cardsRow, historyList, ivAvatar, progressLoading, tvAreaTag, tvBalance,
          tvBetTitle, tvCountdown, tvHistoryLoading, tvRoundNo, tvStatBets, tvStatProfit,
          tvStatWin, tvStatsArrow, tvTitle, tvUsername);
    }
    // The message joins the fixed prefix with the full resource name. For example, a missing
    // tvCountdown yields the prefix followed by the app package and ":id/tvCountdown".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
