/*
 * Wraps the inflated activity_shop_confirm layout: a LinearLayout root plus twenty-six child views
 * found by id and held in final fields. The views are EditText, LinearLayout, TextView and two
 * ImageView instances, and each field's declared type is checked when bind assigns the lookup
 * result. Both inflate overloads end in bind, the sole caller of the private constructor, so any
 * instance has every view present. bind walks the ids in alphabetical order and throws
 * NullPointerException naming the first absent one; instances keep no other state.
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

/**
 * Holds the views of R.layout.activity_shop_confirm. It is built only through bind, which rejects
 * any missing view, so no field here is ever null.
 */
public final class ActivityShopConfirmBinding implements ViewBinding {
  /**
   * Private, exposed as LinearLayout through getRoot; the cast in bind is what establishes that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnBack is an ImageView while btnConfirm is a TextView, so each id must sit on a view of that
   * class or a subclass of it.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnConfirm;

  /**
   * The five et fields require EditText; a plain TextView under one of these ids makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAlipay;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etRealName;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView ivGoods;

  /**
   * The nine ll fields are all LinearLayout; a layout that swaps one for another ViewGroup type
   * fails in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llForm;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llRealName;

  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final LinearLayout llSpec;

  @NonNull
  public final LinearLayout llSpecOptions;

  @NonNull
  public final LinearLayout llTime;

  /**
   * The nine tv fields accept TextView or any subclass, such as Button or EditText.
   */
  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceStatus;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes twenty-seven views with no checks; many parameters share a type, so an argument order
   * that differs from bind's call still compiles but puts views in the wrong fields.
   */
  private ActivityShopConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnConfirm, @NonNull EditText etAddress, @NonNull EditText etAlipay,
      @NonNull EditText etPhone, @NonNull EditText etRealName, @NonNull EditText etRemark,
      @NonNull ImageView ivGoods, @NonNull LinearLayout llAddress, @NonNull LinearLayout llAlipay,
      @NonNull LinearLayout llForm, @NonNull LinearLayout llPhone, @NonNull LinearLayout llRealName,
      @NonNull LinearLayout llRemark, @NonNull LinearLayout llSpec,
      @NonNull LinearLayout llSpecOptions, @NonNull LinearLayout llTime,
      @NonNull TextView tvBalance, @NonNull TextView tvBalanceStatus, @NonNull TextView tvDesc,
      @NonNull TextView tvEnd, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceUnit, @NonNull TextView tvStart, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.etAddress = etAddress;
    this.etAlipay = etAlipay;
    this.etPhone = etPhone;
    this.etRealName = etRealName;
    this.etRemark = etRemark;
    this.ivGoods = ivGoods;
    this.llAddress = llAddress;
    this.llAlipay = llAlipay;
    this.llForm = llForm;
    this.llPhone = llPhone;
    this.llRealName = llRealName;
    this.llRemark = llRemark;
    this.llSpec = llSpec;
    this.llSpecOptions = llSpecOptions;
    this.llTime = llTime;
    this.tvBalance = tvBalance;
    this.tvBalanceStatus = tvBalanceStatus;
    this.tvDesc = tvDesc;
    this.tvEnd = tvEnd;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static ActivityShopConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no layout params to build, so the root's layout_
    // attributes are dropped and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's own root; the
    // parent only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_shop_confirm, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      // Attaching happens before bind, so when bind throws for a missing view the root has already
      // been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopConfirmBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with id holding that view's id.
    int id;
    // Twenty-six lookups run in this block; the first null ends it, so later ids are never
    // searched on that call.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etAlipay;
      EditText etAlipay = ViewBindings.findChildViewById(rootView, id);
      if (etAlipay == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etRealName;
      EditText etRealName = ViewBindings.findChildViewById(rootView, id);
      if (etRealName == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      // ivGoods is the second ImageView; like btnBack it fails with ClassCastException rather than
      // a missing-view error if the id is on another widget type.
      id = R.id.ivGoods;
      ImageView ivGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.llAddress;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.llAlipay;
      LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.llForm;
      LinearLayout llForm = ViewBindings.findChildViewById(rootView, id);
      if (llForm == null) {
        break missingId;
      }

      id = R.id.llPhone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.llRealName;
      LinearLayout llRealName = ViewBindings.findChildViewById(rootView, id);
      if (llRealName == null) {
        break missingId;
      }

      id = R.id.llRemark;
      LinearLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      // If llSpec and tvPrice were both absent, the fourteen lookups before llSpec would succeed
      // and the error would name only llSpec; once llSpec is present, the next bind would report
      // tvPrice.
      id = R.id.llSpec;
      LinearLayout llSpec = ViewBindings.findChildViewById(rootView, id);
      if (llSpec == null) {
        break missingId;
      }

      id = R.id.llSpecOptions;
      LinearLayout llSpecOptions = ViewBindings.findChildViewById(rootView, id);
      if (llSpecOptions == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceStatus;
      TextView tvBalanceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceStatus == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceUnit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // tvTitle is the last check; getting past it means all twenty-six views were found and only
      // the root cast can still fail.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityShopConfirmBinding((LinearLayout) rootView, btnBack, btnConfirm, etAddress,
          etAlipay, etPhone, etRealName, etRemark, ivGoods, llAddress, llAlipay, llForm, llPhone,
          llRealName, llRemark, llSpec, llSpecOptions, llTime, tvBalance, tvBalanceStatus, tvDesc,
          tvEnd, tvName, tvPrice, tvPriceUnit, tvStart, tvTitle);
    }
    // getResourceName yields the full package:type/entry name; for an id these resources do not
    // know it throws Resources.NotFoundException before the throw below.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see NullPointerException for a missing view, ClassCastException for a wrong view
    // type, and Resources.NotFoundException for an unknown id; all three are unchecked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
