/*
 * Builds typed references to the views of the activity_app_search layout. These include an
 * EditText, two ImageViews, a RecyclerView, a ScrollView and three LinearLayouts under a
 * LinearLayout root. Both inflate overloads create the tree and pass it to bind, which can also
 * take a tree that is already inflated. bind looks up ten required children in a fixed order, and
 * a single missing one aborts the whole binding with an exception naming its id. A binding that is
 * returned has every field set to a real view of the declared class.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityAppSearchBinding implements ViewBinding {

    /**
     * Private root, handed out by getRoot. bind casts the passed view to LinearLayout, so a tree
     * whose root is another class fails at that cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnClearHistory;

    @NonNull
    public final TextView btnSearch;

    @NonNull
    public final EditText etKeyword;

    @NonNull
    public final LinearLayout llHistoryHeader;

    @NonNull
    public final LinearLayout llHistoryTags;

    @NonNull
    public final LinearLayout llHotTags;

    @NonNull
    public final RecyclerView rvResults;

    @NonNull
    public final ScrollView scrollIntro;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Private, so instances come only from bind, after every lookup has returned a view; the
     * arguments are stored unchecked.
     */
    private ActivityAppSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView btnClearHistory, @NonNull TextView btnSearch, @NonNull EditText etKeyword, @NonNull LinearLayout llHistoryHeader, @NonNull LinearLayout llHistoryTags, @NonNull LinearLayout llHotTags, @NonNull RecyclerView rvResults, @NonNull ScrollView scrollIntro, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClearHistory = btnClearHistory;
        this.btnSearch = btnSearch;
        this.etKeyword = etKeyword;
        this.llHistoryHeader = llHistoryHeader;
        this.llHistoryTags = llHistoryTags;
        this.llHotTags = llHotTags;
        this.rvResults = rvResults;
        this.scrollIntro = scrollIntro;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root receives no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so it can build fitting layout params, because
        // attaching is done by addView below. A true attachToParent with a null parent therefore
        // cannot work.
        View root = inflater.inflate(R.layout.activity_app_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppSearchBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so a break leaves it holding the id that was not found. With
        // etKeyword missing, for example, it ends as R.id.etKeyword, and the lookups after it
        // never run.
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnClearHistory;
            ImageView btnClearHistory = ViewBindings.findChildViewById(rootView, id);
            if (btnClearHistory == null) {
                break missingId;
            }

            id = R.id.btnSearch;
            TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.etKeyword;
            // The local's type sets the generic type of the lookup. A view under this id that is
            // not an EditText throws a ClassCastException here rather than producing a null.
            EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
            if (etKeyword == null) {
                break missingId;
            }

            id = R.id.llHistoryHeader;
            LinearLayout llHistoryHeader = ViewBindings.findChildViewById(rootView, id);
            if (llHistoryHeader == null) {
                break missingId;
            }

            id = R.id.llHistoryTags;
            LinearLayout llHistoryTags = ViewBindings.findChildViewById(rootView, id);
            if (llHistoryTags == null) {
                break missingId;
            }

            id = R.id.llHotTags;
            LinearLayout llHotTags = ViewBindings.findChildViewById(rootView, id);
            if (llHotTags == null) {
                break missingId;
            }

            id = R.id.rvResults;
            RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
            if (rvResults == null) {
                break missingId;
            }

            id = R.id.scrollIntro;
            ScrollView scrollIntro = ViewBindings.findChildViewById(rootView, id);
            if (scrollIntro == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The arguments must keep the
            // constructor's parameter order, since several of them share a type and a swap would
            // still compile.
            return new ActivityAppSearchBinding((LinearLayout) rootView, btnBack, btnClearHistory,
                    btnSearch, etKeyword, llHistoryHeader, llHistoryTags, llHotTags, rvResults,
                    scrollIntro, tvEmpty);
        }
        // Reached only through a break. The numeric id is turned into its resource name so the
        // exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
