/*
 * Holds typed references to the eight named views of the header layout: two FrameLayout buttons,
 * the banner ImageView, the dot and search-box LinearLayouts and three TextViews. Callers either
 * inflate, which loads the layout and delegates to bind, or call bind on a view that is already
 * inflated. bind resolves every id before it constructs anything, so an instance never exists with
 * a missing view. The references are final and assigned once in the private constructor.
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

/**
 * Bindings for {@code item_game_header.xml}: the search box with bell/gamepad buttons, banner image,
 * banner title/subtitle, and dot indicator.
 */
public final class ItemGameHeaderBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so getRoot can return it without a cast; the narrowing cast happens in
     * bind.
     */
    private final LinearLayout rootView;
    public final FrameLayout btnBell;
    public final FrameLayout btnGamepad;
    public final ImageView ivBanner;
    public final LinearLayout llDots;
    public final LinearLayout llSearchBox;
    public final TextView tvBannerSub;
    public final TextView tvBannerTitle;
    public final TextView tvSearchHint;

    private ItemGameHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout btnBell,
            @NonNull FrameLayout btnGamepad,
            @NonNull ImageView ivBanner,
            @NonNull LinearLayout llDots,
            @NonNull LinearLayout llSearchBox,
            @NonNull TextView tvBannerSub,
            @NonNull TextView tvBannerTitle,
            @NonNull TextView tvSearchHint) {
        this.rootView = rootView;
        this.btnBell = btnBell;
        this.btnGamepad = btnGamepad;
        this.ivBanner = ivBanner;
        this.llDots = llDots;
        this.llSearchBox = llSearchBox;
        this.tvBannerSub = tvBannerSub;
        this.tvBannerTitle = tvBannerTitle;
        this.tvSearchHint = tvSearchHint;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGameHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGameHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards keeps one path for both flag values
        // while still letting parent supply the root's layout parameters.
        View root = inflater.inflate(R.layout.item_game_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGameHeaderBinding bind(@NonNull View rootView) {
        // Lookups run in alphabetical order of the id names, and the first missing one ends the
        // block; with both buttons present but ivBanner absent, the exception names ivBanner and
        // llDots onward are not searched.
        int id;
        missingId:
        {
            id = R.id.btnBell;
            // The generic result is cast to FrameLayout at this assignment, so a view with this id
            // but of another class fails with ClassCastException rather than yielding null.
            FrameLayout btnBell = ViewBindings.findChildViewById(rootView, id);
            if (btnBell == null) {
                break missingId;
            }

            id = R.id.btnGamepad;
            FrameLayout btnGamepad = ViewBindings.findChildViewById(rootView, id);
            if (btnGamepad == null) {
                break missingId;
            }

            id = R.id.ivBanner;
            ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivBanner == null) {
                break missingId;
            }

            id = R.id.llDots;
            LinearLayout llDots = ViewBindings.findChildViewById(rootView, id);
            if (llDots == null) {
                break missingId;
            }

            id = R.id.llSearchBox;
            LinearLayout llSearchBox = ViewBindings.findChildViewById(rootView, id);
            if (llSearchBox == null) {
                break missingId;
            }

            id = R.id.tvBannerSub;
            TextView tvBannerSub = ViewBindings.findChildViewById(rootView, id);
            if (tvBannerSub == null) {
                break missingId;
            }

            id = R.id.tvBannerTitle;
            TextView tvBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBannerTitle == null) {
                break missingId;
            }

            id = R.id.tvSearchHint;
            TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchHint == null) {
                break missingId;
            }

            // Every local here is non-null because each null check above leaves the block before
            // this line is reached.
            return new ItemGameHeaderBinding((LinearLayout) rootView, btnBell, btnGamepad, ivBanner,
                    llDots, llSearchBox, tvBannerSub, tvBannerTitle, tvSearchHint);
        }
        // The name has the form package:type/entry, for example "cn.jalrolix.app:id/btnBell".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means the inflate overloads never hand back a
        // partially bound header.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
