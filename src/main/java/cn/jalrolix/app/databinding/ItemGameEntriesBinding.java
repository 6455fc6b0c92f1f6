/*
 * Wraps an inflated layout whose LinearLayout root holds four LinearLayout entries, and keeps a
 * direct reference to each entry. Either inflate overload loads the layout and hands the root to
 * bind. bind looks up each entry by id and stops at the first one it cannot find; if all four are
 * found, it builds the instance through the private constructor. The fields are then fixed for the
 * life of the instance.
 */
package cn.jalrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jalrolix.app.R;

/**
 * Bindings for {@code item_game_entries.xml}: the four entry shortcuts (game, online, rank, tool).
 */
public final class ItemGameEntriesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout entryGame;
    public final LinearLayout entryOnline;
    public final LinearLayout entryRank;
    public final LinearLayout entryTool;

    private ItemGameEntriesBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout entryGame,
            @NonNull LinearLayout entryOnline,
            @NonNull LinearLayout entryRank,
            @NonNull LinearLayout entryTool) {
        this.rootView = rootView;
        this.entryGame = entryGame;
        this.entryOnline = entryOnline;
        this.entryRank = entryRank;
        this.entryTool = entryTool;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGameEntriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGameEntriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping the flag false still lets parent shape the root's layout
        // parameters; attaching happens separately below, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.item_game_entries, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGameEntriesBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        missingId:
        {
            id = R.id.entryGame;
            LinearLayout entryGame = ViewBindings.findChildViewById(rootView, id);
            if (entryGame == null) {
                break missingId;
            }

            id = R.id.entryOnline;
            LinearLayout entryOnline = ViewBindings.findChildViewById(rootView, id);
            if (entryOnline == null) {
                break missingId;
            }

            id = R.id.entryRank;
            LinearLayout entryRank = ViewBindings.findChildViewById(rootView, id);
            if (entryRank == null) {
                break missingId;
            }

            id = R.id.entryTool;
            LinearLayout entryTool = ViewBindings.findChildViewById(rootView, id);
            if (entryTool == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; a root of any other type throws
            // ClassCastException here.
            return new ItemGameEntriesBinding((LinearLayout) rootView, entryGame, entryOnline,
                    entryRank, entryTool);
        }
        // Reached only through a break: for example, if entryGame and entryOnline are found but
        // entryRank is not, id still equals R.id.entryRank and entryTool is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
