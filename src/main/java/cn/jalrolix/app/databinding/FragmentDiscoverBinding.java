/*
 * Gives typed access to the sixteen required views of the discover screen layout, among them
 * clickable rows, the bell frame, the login tip area, divider views, an update dot and an image
 * view. inflate builds the layout and may attach it to a parent, then hands the root to bind; bind
 * looks each view up by id in a fixed order and throws on the first one absent. The resulting
 * object holds final references only, so a caller that rebuilds the view must call inflate or bind
 * again to get a fresh binding.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAppeal;

  @NonNull
  public final LinearLayout btnAudit;

  @NonNull
  public final FrameLayout btnBell;

  @NonNull
  public final LinearLayout btnGuessK;

  @NonNull
  public final LinearLayout btnLeave;

  @NonNull
  public final TextView btnLoginTip;

  @NonNull
  public final LinearLayout btnSecurity;

  @NonNull
  public final LinearLayout btnShop;

  @NonNull
  public final LinearLayout btnUpdate;

  /**
   * Declared as plain View, so the lookup accepts whatever widget class the layout uses for this
   * id; code using it gets only View methods without a cast. The same holds for divAudit, divLeave
   * and dotUpdate.
   */
  @NonNull
  public final View divAppeal;

  @NonNull
  public final View divAudit;

  @NonNull
  public final View divLeave;

  @NonNull
  public final View dotUpdate;

  @NonNull
  public final ImageView ivAuditImg;

  @NonNull
  public final LinearLayout loginTip;

  @NonNull
  public final TextView tvAccountTitle;

  /**
   * Private so that the only way in is bind, which passes views that were all found under
   * rootView.
   */
  private FragmentDiscoverBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAppeal,
      @NonNull LinearLayout btnAudit, @NonNull FrameLayout btnBell,
      @NonNull LinearLayout btnGuessK, @NonNull LinearLayout btnLeave,
      @NonNull TextView btnLoginTip, @NonNull LinearLayout btnSecurity,
      @NonNull LinearLayout btnShop, @NonNull LinearLayout btnUpdate, @NonNull View divAppeal,
      @NonNull View divAudit, @NonNull View divLeave, @NonNull View dotUpdate,
      @NonNull ImageView ivAuditImg, @NonNull LinearLayout loginTip,
      @NonNull TextView tvAccountTitle) {
    this.rootView = rootView;
    this.btnAppeal = btnAppeal;
    this.btnAudit = btnAudit;
    this.btnBell = btnBell;
    this.btnGuessK = btnGuessK;
    this.btnLeave = btnLeave;
    this.btnLoginTip = btnLoginTip;
    this.btnSecurity = btnSecurity;
    this.btnShop = btnShop;
    this.btnUpdate = btnUpdate;
    this.divAppeal = divAppeal;
    this.divAudit = divAudit;
    this.divLeave = divLeave;
    this.dotUpdate = dotUpdate;
    this.ivAuditImg = ivAuditImg;
    this.loginTip = loginTip;
    this.tvAccountTitle = tvAccountTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root view carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for building layout params; attaching is done by hand next,
    // and a true attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so the lookups see the same tree whether or not it was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below while id
    // still names that view; the order here decides which id is reported when several are missing.
    missingId: {
      id = R.id.btnAppeal;
      // Each result is checked at once, so a view typed as LinearLayout here must be that class or
      // a subclass in the layout, otherwise assigning it from the lookup fails.
      LinearLayout btnAppeal = ViewBindings.findChildViewById(rootView, id);
      if (btnAppeal == null) {
        break missingId;
      }

      id = R.id.btnAudit;
      LinearLayout btnAudit = ViewBindings.findChildViewById(rootView, id);
      if (btnAudit == null) {
        break missingId;
      }

      id = R.id.btnBell;
      FrameLayout btnBell = ViewBindings.findChildViewById(rootView, id);
      if (btnBell == null) {
        break missingId;
      }

      id = R.id.btnGuessK;
      LinearLayout btnGuessK = ViewBindings.findChildViewById(rootView, id);
      if (btnGuessK == null) {
        break missingId;
      }

      id = R.id.btnLeave;
      LinearLayout btnLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.btnLoginTip;
      TextView btnLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginTip == null) {
        break missingId;
      }

      id = R.id.btnSecurity;
      LinearLayout btnSecurity = ViewBindings.findChildViewById(rootView, id);
      if (btnSecurity == null) {
        break missingId;
      }

      id = R.id.btnShop;
      LinearLayout btnShop = ViewBindings.findChildViewById(rootView, id);
      if (btnShop == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      LinearLayout btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.divAppeal;
      // A plain View lookup succeeds for any view carrying this id, regardless of its class.
      View divAppeal = ViewBindings.findChildViewById(rootView, id);
      if (divAppeal == null) {
        break missingId;
      }

      id = R.id.divAudit;
      View divAudit = ViewBindings.findChildViewById(rootView, id);
      if (divAudit == null) {
        break missingId;
      }

      id = R.id.divLeave;
      View divLeave = ViewBindings.findChildViewById(rootView, id);
      if (divLeave == null) {
        break missingId;
      }

      id = R.id.dotUpdate;
      View dotUpdate = ViewBindings.findChildViewById(rootView, id);
      if (dotUpdate == null) {
        break missingId;
      }

      id = R.id.ivAuditImg;
      ImageView ivAuditImg = ViewBindings.findChildViewById(rootView, id);
      if (ivAuditImg == null) {
        break missingId;
      }

      id = R.id.loginTip;
      LinearLayout loginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginTip == null) {
        break missingId;
      }

      id = R.id.tvAccountTitle;
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null; the cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new FragmentDiscoverBinding((LinearLayout) rootView, btnAppeal, btnAudit, btnBell,
          btnGuessK, btnLeave, btnLoginTip, btnSecurity, btnShop, btnUpdate, divAppeal, divAudit,
          divLeave, dotUpdate, ivAuditImg, loginTip, tvAccountTitle);
    }
    // Converts the saved id into its full resource name so the message shows which view was
    // absent, for example ending in id/btnAppeal if that lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
