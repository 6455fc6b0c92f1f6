/*
 * Builds typed references to nine children of the activity_audit layout, plus its LinearLayout
 * root. Callers get an instance from inflate, which creates the tree and then calls bind, or by
 * passing an already inflated tree to bind. bind searches for the children in a fixed order. It
 * constructs the binding only when all are present, and otherwise throws and names the first id
 * that was missing.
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

public final class ActivityAuditBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot. bind casts the supplied view to LinearLayout, so another
     * root class fails at that cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final LinearLayout llList;

    @NonNull
    public final LinearLayout llStats;

    @NonNull
    public final ProgressBar progressLoading;

    /**
     * Typed as plain View, so whatever class carries this id is accepted and only its presence is
     * required.
     */
    @NonNull
    public final View statusBarSpace;

    @NonNull
    public final LinearLayout topbar;

    @NonNull
    public final TextView tvLimit;

    @NonNull
    public final TextView tvState;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only caller. The constructor stores the views unchecked because bind
     * has already rejected any null.
     */
    private ActivityAuditBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull LinearLayout llList, @NonNull LinearLayout llStats, @NonNull ProgressBar progressLoading, @NonNull View statusBarSpace, @NonNull LinearLayout topbar, @NonNull TextView tvLimit, @NonNull TextView tvState, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.llList = llList;
        this.llStats = llStats;
        this.progressLoading = progressLoading;
        this.statusBarSpace = statusBarSpace;
        this.topbar = topbar;
        this.tvLimit = tvLimit;
        this.tvState = tvState;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root has no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build matching layout params. Because attaching is done
        // by addView below, a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuditBinding bind(@NonNull View rootView) {
        // Assigned before every lookup so that, after a break, it names the view that was not
        // found. The order below therefore decides which id is reported when several are missing.
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.llList;
            LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
            if (llList == null) {
                break missingId;
            }

            id = R.id.llStats;
            LinearLayout llStats = ViewBindings.findChildViewById(rootView, id);
            if (llStats == null) {
                break missingId;
            }

            id = R.id.progressLoading;
            // The generic lookup takes its type from this local. A view under this id that is not
            // a ProgressBar fails with a ClassCastException instead of a null.
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.statusBarSpace;
            View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }

            id = R.id.topbar;
            LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.tvLimit;
            TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvLimit == null) {
                break missingId;
            }

            id = R.id.tvState;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned views. Arguments follow the
            // constructor's order, and since several share a type, swapped ones would still
            // compile but would fill the wrong fields.
            return new ActivityAuditBinding((LinearLayout) rootView, btnBack, llList, llStats,
                    progressLoading, statusBarSpace, topbar, tvLimit, tvState, tvTitle);
        }
        // Reached only through a break. For example, with tvLimit absent, id is R.id.tvLimit here,
        // and tvState and tvTitle were never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name in the message, such as "cn.jalrolix.app:id/tvTitle", identifies the
        // view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
