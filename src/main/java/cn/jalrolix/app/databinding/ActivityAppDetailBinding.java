/*
 * Builds typed references to the nineteen child views of the activity_app_detail layout, plus its
 * LinearLayout root. A caller either inflates the layout through one of the two inflate overloads,
 * which both finish in bind, or hands bind a tree that is already inflated. bind looks the
 * children up one at a time and stops at the first one that is absent. Only a complete set reaches
 * the private constructor, so every public field of a returned binding refers to a real view. The
 * binding is immutable: its fields are final and it has no setters.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityAppDetailBinding implements ViewBinding {

    /**
     * Private root of the tree, returned by getRoot. bind casts the view it receives to
     * LinearLayout, so a root of any other class throws a ClassCastException there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView btnDownload;

    @NonNull
    public final ImageView btnReport;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final TextView fabWrite;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final LinearLayout llTags;

    @NonNull
    public final RecyclerView rvReviews;

    @NonNull
    public final ScrollView svDetail;

    @NonNull
    public final TextView tabDetail;

    @NonNull
    public final TextView tabReview;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNoReview;

    @NonNull
    public final TextView tvSize;

    @NonNull
    public final TextView tvSub;

    @NonNull
    public final TextView tvTopTitle;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvWelfare;

    /**
     * Private, so bind is the only way to build an instance. The constructor stores its arguments
     * without checks and relies on bind having passed only non-null views.
     */
    private ActivityAppDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnDownload, @NonNull ImageView btnReport, @NonNull ImageView btnShare, @NonNull TextView fabWrite, @NonNull ImageView ivBanner, @NonNull ImageView ivIcon, @NonNull LinearLayout llTags, @NonNull RecyclerView rvReviews, @NonNull ScrollView svDetail, @NonNull TextView tabDetail, @NonNull TextView tabReview, @NonNull TextView tvName, @NonNull TextView tvNoReview, @NonNull TextView tvSize, @NonNull TextView tvSub, @NonNull TextView tvTopTitle, @NonNull TextView tvVersion, @NonNull TextView tvWelfare) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnDownload = btnDownload;
        this.btnReport = btnReport;
        this.btnShare = btnShare;
        this.fabWrite = fabWrite;
        this.ivBanner = ivBanner;
        this.ivIcon = ivIcon;
        this.llTags = llTags;
        this.rvReviews = rvReviews;
        this.svDetail = svDetail;
        this.tabDetail = tabDetail;
        this.tabReview = tabReview;
        this.tvName = tvName;
        this.tvNoReview = tvNoReview;
        this.tvSize = tvSize;
        this.tvSub = tvSub;
        this.tvTopTitle = tvTopTitle;
        this.tvVersion = tvVersion;
        this.tvWelfare = tvWelfare;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the View that ViewBinding declares to LinearLayout, so callers get the root's
        // real class without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so no parent supplies layout params for
        // the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params that suit it, and
        // attaching is left to the addView below. That is why a true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_app_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppDetailBinding bind(@NonNull View rootView) {
        // Set before every lookup, so that after a break it names the view that was not found, not
        // the last one that succeeded.
        int id;
        missingId: {
            id = R.id.btnBack;
            // The lookup's generic return type is taken from this local. A view under this id that
            // is not an ImageView therefore fails with a ClassCastException, not a null.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnDownload;
            TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.btnReport;
            ImageView btnReport = ViewBindings.findChildViewById(rootView, id);
            if (btnReport == null) {
                break missingId;
            }

            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.fabWrite;
            TextView fabWrite = ViewBindings.findChildViewById(rootView, id);
            if (fabWrite == null) {
                break missingId;
            }

            id = R.id.ivBanner;
            ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivBanner == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.llTags;
            LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
            if (llTags == null) {
                break missingId;
            }

            // Lookups run in the same order as the constructor parameters. When several views are
            // missing, only the first in this sequence is reported; for example, if both tvSub and
            // tvWelfare are absent, the error names tvSub.
            id = R.id.rvReviews;
            RecyclerView rvReviews = ViewBindings.findChildViewById(rootView, id);
            if (rvReviews == null) {
                break missingId;
            }

            id = R.id.svDetail;
            ScrollView svDetail = ViewBindings.findChildViewById(rootView, id);
            if (svDetail == null) {
                break missingId;
            }

            id = R.id.tabDetail;
            TextView tabDetail = ViewBindings.findChildViewById(rootView, id);
            if (tabDetail == null) {
                break missingId;
            }

            id = R.id.tabReview;
            TextView tabReview = ViewBindings.findChildViewById(rootView, id);
            if (tabReview == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvNoReview;
            TextView tvNoReview = ViewBindings.findChildViewById(rootView, id);
            if (tvNoReview == null) {
                break missingId;
            }

            id = R.id.tvSize;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            id = R.id.tvSub;
            TextView tvSub = ViewBindings.findChildViewById(rootView, id);
            if (tvSub == null) {
                break missingId;
            }

            id = R.id.tvTopTitle;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tvWelfare;
            TextView tvWelfare = ViewBindings.findChildViewById(rootView, id);
            if (tvWelfare == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Many parameters share the
            // TextView or ImageView type, so two of them swapped would still compile but would
            // fill the wrong fields.
            return new ActivityAppDetailBinding((LinearLayout) rootView, btnBack, btnDownload,
                    btnReport, btnShare, fabWrite, ivBanner, ivIcon, llTags, rvReviews, svDetail,
                    tabDetail, tabReview, tvName, tvNoReview, tvSize, tvSub, tvTopTitle, tvVersion,
                    tvWelfare);
        }
        // Reached only through a break, so id holds the first lookup in the sequence that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, such as "cn.jalrolix.app:id/tvWelfare", so
        // the missing view can be identified without mapping the number back by hand.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
