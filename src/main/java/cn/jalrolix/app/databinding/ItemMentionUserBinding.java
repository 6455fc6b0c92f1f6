/*
 * Binds the mention-user row layout to six child views under a LinearLayout root. Control passes
 * from either inflate overload to bind, which searches the tree once per id. bind constructs the
 * instance only after all six lookups succeed; a missing view ends binding with an exception
 * naming its resource. The public final fields then give callers direct access without further
 * lookups.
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

/**
 * Bindings for {@code item_mention_user.xml}: a mention-user row with avatar and online dot,
 * name + gender + title, and an initial-letter text view.
 */
public final class ItemMentionUserBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivAvatar;
    /**
     * A plain View, so the lookup accepts any view class registered under this id.
     */
    public final View onlineDot;
    public final TextView tvGender;
    public final TextView tvInitial;
    public final TextView tvName;
    public final TextView tvTitle;

    private ItemMentionUserBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAvatar,
            @NonNull View onlineDot,
            @NonNull TextView tvGender,
            @NonNull TextView tvInitial,
            @NonNull TextView tvName,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.onlineDot = onlineDot;
        this.tvGender = tvGender;
        this.tvInitial = tvInitial;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMentionUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's own layout attributes have no container to apply them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMentionUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false; when attachToParent is true the root is added after
        // inflation instead, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_mention_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMentionUserBinding bind(@NonNull View rootView) {
        // Assigned before each lookup; after a break it still holds the id that produced null,
        // because no later assignment has run.
        int id;
        missingId:
        {
            // Searches run in alphabetical order of the id names, which is also the order the
            // constructor takes its arguments.
            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.onlineDot;
            View onlineDot = ViewBindings.findChildViewById(rootView, id);
            if (onlineDot == null) {
                break missingId;
            }

            id = R.id.tvGender;
            TextView tvGender = ViewBindings.findChildViewById(rootView, id);
            if (tvGender == null) {
                break missingId;
            }

            id = R.id.tvInitial;
            TextView tvInitial = ViewBindings.findChildViewById(rootView, id);
            if (tvInitial == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all six locals are non-null; the root is cast to LinearLayout, and
            // a root of another type throws ClassCastException.
            return new ItemMentionUserBinding((LinearLayout) rootView, ivAvatar, onlineDot, tvGender,
                    tvInitial, tvName, tvTitle);
        }
        // For example, a missing tvName gives a message ending in "cn.jalrolix.app:id/tvName".
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind, so neither inflate overload returns normally for a layout lacking any
        // of the six ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
