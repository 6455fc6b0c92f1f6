/*
 * Binds the row layout to seven typed child views plus its LinearLayout root. inflate loads the
 * layout, adds it to a parent when asked, and passes the root to bind. bind finds each view by id
 * under that root and constructs the binding only when all seven are present; otherwise it throws
 * with the resource name of the first absent view. Callers read and update the public final fields
 * directly.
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
 * Bindings for {@code item_game_row.xml}: rank / icon / name + original-name / category tag /
 * editor-note / action button.
 */
public final class ItemGameRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Declared as a TextView, so the view with this id must be a TextView or a subclass of it,
     * such as Button, for bind to succeed.
     */
    public final TextView btnAction;
    public final ImageView ivAppIcon;
    public final TextView tvAppName;
    public final TextView tvCategoryTag;
    public final TextView tvEditorNote;
    public final TextView tvOriginalName;
    public final TextView tvRank;

    private ItemGameRowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnAction,
            @NonNull ImageView ivAppIcon,
            @NonNull TextView tvAppName,
            @NonNull TextView tvCategoryTag,
            @NonNull TextView tvEditorNote,
            @NonNull TextView tvOriginalName,
            @NonNull TextView tvRank) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.ivAppIcon = ivAppIcon;
        this.tvAppName = tvAppName;
        this.tvCategoryTag = tvCategoryTag;
        this.tvEditorNote = tvEditorNote;
        this.tvOriginalName = tvOriginalName;
        this.tvRank = tvRank;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGameRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so attachToParent is never true on this path and
        // the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGameRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_game_row, parent, false);
        // addView appends the root as the last child of parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGameRowBinding bind(@NonNull View rootView) {
        // Starts unassigned; each lookup sets it immediately before searching, so its value at any
        // break is the id that failed.
        int id;
        missingId:
        {
            id = R.id.btnAction;
            TextView btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.ivAppIcon;
            ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAppIcon == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tvCategoryTag;
            TextView tvCategoryTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryTag == null) {
                break missingId;
            }

            id = R.id.tvEditorNote;
            TextView tvEditorNote = ViewBindings.findChildViewById(rootView, id);
            if (tvEditorNote == null) {
                break missingId;
            }

            id = R.id.tvOriginalName;
            TextView tvOriginalName = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalName == null) {
                break missingId;
            }

            id = R.id.tvRank;
            TextView tvRank = ViewBindings.findChildViewById(rootView, id);
            if (tvRank == null) {
                break missingId;
            }

            // The root passed in is the view the children were searched under, so getRoot returns
            // that same object.
            return new ItemGameRowBinding((LinearLayout) rootView, btnAction, ivAppIcon, tvAppName,
                    tvCategoryTag, tvEditorNote, tvOriginalName, tvRank);
        }
        // For example, a row layout without tvRank passes the first six checks and breaks at the
        // seventh, so the name resolved here belongs to R.id.tvRank.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
