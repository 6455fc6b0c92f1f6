/*
 * Builds typed references to the views of the activity_activity_center layout, so callers can
 * reach those views without looking them up again. There are two ways in: the inflate overloads
 * create the view tree and then hand it to bind, or a caller passes an already inflated tree to
 * bind directly. bind looks up six required children by id in a fixed order. It builds the binding
 * only when every one is found; otherwise it throws and names the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

public final class ActivityActivityCenterBinding implements ViewBinding {

    /**
     * The layout root, reachable through getRoot. bind casts whatever view it is given to
     * LinearLayout, so a tree with a root of any other class fails there with a
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final LinearLayout emptyBox;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvLoading;

    @NonNull
    public final TextView tvTitle;

    private ActivityActivityCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull LinearLayout emptyBox, @NonNull ProgressBar progressLoading, @NonNull RecyclerView recyclerView, @NonNull TextView tvLoading, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.emptyBox = emptyBox;
        this.progressLoading = progressLoading;
        this.recyclerView = recyclerView;
        this.tvLoading = tvLoading;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityActivityCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivityCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params that match it, while false stops
        // the inflater from attaching the view itself. Attaching happens below through addView, so
        // a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_activity_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityActivityCenterBinding bind(@NonNull View rootView) {
        // Each step stores its id here before the lookup, so when a break leaves the labeled block
        // this variable still holds the view that was missing. For example, with btnBack present
        // and emptyBox absent, id ends as R.id.emptyBox.
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.emptyBox;
            LinearLayout emptyBox = ViewBindings.findChildViewById(rootView, id);
            if (emptyBox == null) {
                break missingId;
            }

            id = R.id.progressLoading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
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

            // Reached only when all six lookups returned a view. Each lookup's generic type is
            // inferred from its local variable, so a view of another class under the same id fails
            // with a ClassCastException rather than a null.
            return new ActivityActivityCenterBinding((LinearLayout) rootView, btnBack, emptyBox,
                    progressLoading, recyclerView, tvLoading, tvTitle);
        }
        // Reached only through a break; getResourceName turns the numeric id into its readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
