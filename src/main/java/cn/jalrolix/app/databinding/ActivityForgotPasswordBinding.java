/*
 * Wraps one inflated forgot-password layout and keeps typed references to twenty of its child
 * views in final fields, so callers reach them without repeated lookups. Control runs from either
 * inflate overload into bind, which finds each view by resource ID and, only when all are present,
 * passes them with the root to the private constructor. A missing view stops binding with a
 * NullPointerException that names the first absent ID. Instances are immutable after construction
 * and share no state with each other.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayout; getRoot returns it, and it is
   * what an activity hands to setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnGoLogin;

  @NonNull
  public final TextView btnNext1;

  @NonNull
  public final TextView btnNext2;

  @NonNull
  public final TextView btnPrev2;

  @NonNull
  public final TextView btnPrev3;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final EditText etAnswer2;

  @NonNull
  public final EditText etConfirmPwd;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final TextView etQuestion2;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final LinearLayout step1;

  @NonNull
  public final LinearLayout step2;

  @NonNull
  public final LinearLayout step3;

  @NonNull
  public final LinearLayout step4;

  @NonNull
  public final TextView tvAccount2;

  @NonNull
  public final TextView tvAccount3;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvTitle;

  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnGoLogin, @NonNull TextView btnNext1, @NonNull TextView btnNext2,
      @NonNull TextView btnPrev2, @NonNull TextView btnPrev3, @NonNull TextView btnReset,
      @NonNull EditText etAnswer2, @NonNull EditText etConfirmPwd, @NonNull EditText etNewPwd,
      @NonNull TextView etQuestion2, @NonNull EditText etUsername, @NonNull LinearLayout step1,
      @NonNull LinearLayout step2, @NonNull LinearLayout step3, @NonNull LinearLayout step4,
      @NonNull TextView tvAccount2, @NonNull TextView tvAccount3, @NonNull TextView tvStep,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGoLogin = btnGoLogin;
    this.btnNext1 = btnNext1;
    this.btnNext2 = btnNext2;
    this.btnPrev2 = btnPrev2;
    this.btnPrev3 = btnPrev3;
    this.btnReset = btnReset;
    this.etAnswer2 = etAnswer2;
    this.etConfirmPwd = etConfirmPwd;
    this.etNewPwd = etNewPwd;
    this.etQuestion2 = etQuestion2;
    this.etUsername = etUsername;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.tvAccount2 = tvAccount2;
    this.tvAccount3 = tvAccount3;
    this.tvStep = tvStep;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is attached to nothing and the caller
    // must place it, typically with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand below, because inflating
    // with true would return the parent instead of the layout's own root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates and collects every required child of an already inflated view; it can be used on a
   * view that was not inflated through the inflate methods.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before searching, so a break out of this labeled block leaves
    // id holding the ID that failed; the checks run in field order, so with several views missing
    // only the first is reported, for example btnGoLogin when btnBack exists but btnGoLogin does
    // not.
    missingId: {
      id = R.id.btnBack;
      // The lookup result is cast to the declared local type; null means no view with this ID was
      // found, which is the only case that triggers the break.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGoLogin;
      TextView btnGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLogin == null) {
        break missingId;
      }

      id = R.id.btnNext1;
      TextView btnNext1 = ViewBindings.findChildViewById(rootView, id);
      if (btnNext1 == null) {
        break missingId;
      }

      id = R.id.btnNext2;
      TextView btnNext2 = ViewBindings.findChildViewById(rootView, id);
      if (btnNext2 == null) {
        break missingId;
      }

      id = R.id.btnPrev2;
      TextView btnPrev2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev2 == null) {
        break missingId;
      }

      id = R.id.btnPrev3;
      TextView btnPrev3 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev3 == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.etAnswer2;
      EditText etAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer2 == null) {
        break missingId;
      }

      id = R.id.etConfirmPwd;
      EditText etConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPwd == null) {
        break missingId;
      }

      id = R.id.etNewPwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.etQuestion2;
      TextView etQuestion2 = ViewBindings.findChildViewById(rootView, id);
      if (etQuestion2 == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.step1;
      LinearLayout step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      LinearLayout step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      LinearLayout step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.step4;
      LinearLayout step4 = ViewBindings.findChildViewById(rootView, id);
      if (step4 == null) {
        break missingId;
      }

      id = R.id.tvAccount2;
      TextView tvAccount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount2 == null) {
        break missingId;
      }

      id = R.id.tvAccount3;
      TextView tvAccount3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount3 == null) {
        break missingId;
      }

      id = R.id.tvStep;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast throws ClassCastException if the
      // root view is not a LinearLayout.
      return new ActivityForgotPasswordBinding((LinearLayout) rootView, btnBack, btnGoLogin,
          btnNext1, btnNext2, btnPrev2, btnPrev3, btnReset, etAnswer2, etConfirmPwd, etNewPwd,
          etQuestion2, etUsername, step1, step2, step3, step4, tvAccount2, tvAccount3, tvStep,
          tvTitle);
    }
    // getResourceName yields the full package:type/entry form, such as cn.jalrolix.app:id/tvStep,
    // which makes the error message point at the exact layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
