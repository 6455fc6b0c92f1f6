/*
 * Wraps the inflated activity_security_questions layout: a LinearLayout root plus twelve child
 * views looked up by id, each stored in a final field. The two inflate overloads end in bind, the
 * only path into the private constructor, so a returned instance has all twelve views present.
 * bind checks the ids one at a time in alphabetical order, breaking out of a labeled block at the
 * first absent view and throwing NullPointerException with its resource name. After construction
 * the object neither copies nor re-finds views.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Holds the views of R.layout.activity_security_questions. It is built only through bind, which
 * rejects any missing view, so no field here is ever null.
 */
public final class ActivitySecurityQuestionsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, so callers need no cast to reach layout-specific
   * methods.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnAdd, btnSave and btnVerify are declared TextView, so the layout may use a TextView or any
   * subclass such as Button for these ids.
   */
  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnVerify;

  /**
   * etVerifyAnswer and etVerifyQuestion are typed EditText; a plain TextView under either id fails
   * bind with ClassCastException.
   */
  @NonNull
  public final EditText etVerifyAnswer;

  @NonNull
  public final EditText etVerifyQuestion;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final LinearLayout setupBox;

  @NonNull
  public final LinearLayout setupContainer;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout verifyBox;

  /**
   * Private and check-free: argument order must match the call in bind, since several parameters
   * share a type and a swap would still compile.
   */
  private ActivitySecurityQuestionsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull ImageView btnBack, @NonNull TextView btnSave, @NonNull TextView btnVerify,
      @NonNull EditText etVerifyAnswer, @NonNull EditText etVerifyQuestion,
      @NonNull ProgressBar progressLoading, @NonNull LinearLayout setupBox,
      @NonNull LinearLayout setupContainer, @NonNull TextView tvLoading, @NonNull TextView tvTitle,
      @NonNull LinearLayout verifyBox) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.btnVerify = btnVerify;
    this.etVerifyAnswer = etVerifyAnswer;
    this.etVerifyQuestion = etVerifyQuestion;
    this.progressLoading = progressLoading;
    this.setupBox = setupBox;
    this.setupContainer = setupContainer;
    this.tvLoading = tvLoading;
    this.tvTitle = tvTitle;
    this.verifyBox = verifyBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is returned unattached, and with no
    // parent the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_security_questions, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while the root is already in parent and
    // stays there.
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityQuestionsBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    missingId: {
      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      TextView btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.etVerifyAnswer;
      EditText etVerifyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyAnswer == null) {
        break missingId;
      }

      id = R.id.etVerifyQuestion;
      EditText etVerifyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyQuestion == null) {
        break missingId;
      }

      // A ProgressBar field: if this id sits on another widget type, the generic lookup's result
      // fails its cast here with ClassCastException, not NullPointerException.
      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.setupBox;
      LinearLayout setupBox = ViewBindings.findChildViewById(rootView, id);
      if (setupBox == null) {
        break missingId;
      }

      // If setupContainer were absent, lookups for btnAdd through setupBox would succeed and the
      // method would throw naming setupContainer, never checking tvLoading, tvTitle or verifyBox.
      id = R.id.setupContainer;
      LinearLayout setupContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupContainer == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verifyBox;
      LinearLayout verifyBox = ViewBindings.findChildViewById(rootView, id);
      if (verifyBox == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivitySecurityQuestionsBinding((LinearLayout) rootView, btnAdd, btnBack, btnSave,
          btnVerify, etVerifyAnswer, etVerifyQuestion, progressLoading, setupBox, setupContainer,
          tvLoading, tvTitle, verifyBox);
    }
    // Resolved only on failure, so the name lookup costs nothing on the success path;
    // getResourceName throws Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
