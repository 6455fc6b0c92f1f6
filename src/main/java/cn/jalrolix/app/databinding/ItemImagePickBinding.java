/*
 * Binds the picker tile layout, whose root is a FrameLayout, to five child views, one of which is
 * held only as a plain View. The inflate overloads build the view tree and defer to bind. bind
 * resolves the ids in alphabetical order and either constructs the binding or throws, naming the
 * first id it could not find.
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
 * Bindings for {@code item_image_pick.xml}: the image-picker tile (thumbnail + camera-tile + selection
 * check + video badge).
 */
public final class ItemImagePickBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivThumb;
    public final TextView tvCheck;
    public final LinearLayout vCamera;
    /**
     * Kept as the base View type, so any view class with this id satisfies the lookup; only View
     * methods are available without a cast.
     */
    public final View vSelected;
    public final TextView vVideoBadge;

    private ItemImagePickBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivThumb,
            @NonNull TextView tvCheck,
            @NonNull LinearLayout vCamera,
            @NonNull View vSelected,
            @NonNull TextView vVideoBadge) {
        this.rootView = rootView;
        this.ivThumb = ivThumb;
        this.tvCheck = tvCheck;
        this.vCamera = vCamera;
        this.vSelected = vSelected;
        this.vVideoBadge = vVideoBadge;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImagePickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImagePickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument supplies layout parameters for the root even though attaching waits
        // for the flag check below.
        View root = inflater.inflate(R.layout.item_image_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImagePickBinding bind(@NonNull View rootView) {
        // The label and the local String below share the name missingId; Java keeps labels and
        // variables in separate namespaces, so both are legal.
        int id;
        missingId:
        {
            id = R.id.ivThumb;
            ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivThumb == null) {
                break missingId;
            }

            id = R.id.tvCheck;
            TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
            if (tvCheck == null) {
                break missingId;
            }

            id = R.id.vCamera;
            LinearLayout vCamera = ViewBindings.findChildViewById(rootView, id);
            if (vCamera == null) {
                break missingId;
            }

            id = R.id.vSelected;
            // Unlike the other lookups, this assignment casts to nothing narrower than View.
            View vSelected = ViewBindings.findChildViewById(rootView, id);
            if (vSelected == null) {
                break missingId;
            }

            id = R.id.vVideoBadge;
            TextView vVideoBadge = ViewBindings.findChildViewById(rootView, id);
            if (vVideoBadge == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a FrameLayout, before any
            // binding is created.
            return new ItemImagePickBinding((FrameLayout) rootView, ivThumb, tvCheck, vCamera,
                    vSelected, vVideoBadge);
        }
        // With ivThumb and tvCheck found but vCamera absent, the break leaves id at R.id.vCamera,
        // and vSelected and vVideoBadge are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
