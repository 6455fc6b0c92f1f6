/*
 * Builds typed references to five children of the activity_appeal layout and its LinearLayout
 * root. The inflate overloads create the tree and pass it to bind, and bind also accepts a tree
 * that is already inflated. bind looks the five views up in order and throws at the first one that
 * is absent, so a returned binding never holds a null field.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityAppealBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final LinearLayout llBody;

    /**
     * Declared as plain View, so a view of any class under this id satisfies the lookup; only its
     * presence is checked.
     */
    @NonNull
    public final View statusBarSpace;

    @NonNull
    public final LinearLayout topbar;

    @NonNull
    public final TextView tvTitle;

    private ActivityAppealBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull LinearLayout llBody, @NonNull View statusBarSpace, @NonNull LinearLayout topbar, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.llBody = llBody;
        this.statusBarSpace = statusBarSpace;
        this.topbar = topbar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppealBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppealBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout params from it, while attaching happens
        // through addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_appeal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppealBinding bind(@NonNull View rootView) {
        // Each lookup writes its id here first, so after a break this names the missing view. For
        // example, with llBody absent it holds R.id.llBody and statusBarSpace is never searched.
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.llBody;
            LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
            if (llBody == null) {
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

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the passed root to be a LinearLayout; any other root class throws
            // a ClassCastException here, even when all five children were found.
            return new ActivityAppealBinding((LinearLayout) rootView, btnBack, llBody,
                    statusBarSpace, topbar, tvTitle);
        }
        // Reached only through a break; getResourceName gives the readable name of the id that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
