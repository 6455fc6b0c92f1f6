/*
 * Gives typed access to the eighteen named views of the message card under a FrameLayout root: one
 * ImageView, four LinearLayouts, twelve TextViews and one plain View. inflate turns the layout
 * resource into a view tree and passes its root to bind. bind performs eighteen id lookups in
 * alphabetical order and constructs the binding only if none returns null; otherwise it throws,
 * naming the first absent id. The private constructor stores each found view in a public final
 * field, so the references never change after creation and callers update the card through these
 * fields.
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
 * Bindings for {@code item_message.xml}: message card with avatar, name + tags, ip/floor/time, reply-quote,
 * post-quote, tag row, content, image row, medal row, gift text and unread dot.
 */
public final class ItemMessageBinding implements ViewBinding {
    /**
     * Typed as FrameLayout, matching the cast in bind and the return type of getRoot.
     */
    private final FrameLayout rootView;
    public final ImageView ivAvatar;
    /**
     * Children added to this container at runtime get no field here; only views whose ids appear
     * in bind are bound.
     */
    public final LinearLayout llImages;
    public final LinearLayout llMedals;
    public final LinearLayout llReplyQuote;
    public final LinearLayout tagRow;
    public final TextView tvContent;
    public final TextView tvFloor;
    public final TextView tvGenderTag;
    public final TextView tvGift;
    public final TextView tvIp;
    public final TextView tvModTag;
    public final TextView tvName;
    public final TextView tvPostQuote;
    public final TextView tvReplyQuoteContent;
    public final TextView tvReplyQuoteHeader;
    public final TextView tvTime;
    public final TextView tvTitleTag;
    /**
     * Held as a plain View, so only View methods, such as visibility changes, are available
     * without a cast.
     */
    public final View vUnread;

    /**
     * Parameters arrive in the same alphabetical order as the lookups in bind; swapping two
     * arguments of the same type, such as two TextViews, would still compile but wire fields to
     * the wrong views.
     */
    private ItemMessageBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivAvatar,
            @NonNull LinearLayout llImages,
            @NonNull LinearLayout llMedals,
            @NonNull LinearLayout llReplyQuote,
            @NonNull LinearLayout tagRow,
            @NonNull TextView tvContent,
            @NonNull TextView tvFloor,
            @NonNull TextView tvGenderTag,
            @NonNull TextView tvGift,
            @NonNull TextView tvIp,
            @NonNull TextView tvModTag,
            @NonNull TextView tvName,
            @NonNull TextView tvPostQuote,
            @NonNull TextView tvReplyQuoteContent,
            @NonNull TextView tvReplyQuoteHeader,
            @NonNull TextView tvTime,
            @NonNull TextView tvTitleTag,
            @NonNull View vUnread) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.llImages = llImages;
        this.llMedals = llMedals;
        this.llReplyQuote = llReplyQuote;
        this.tagRow = tagRow;
        this.tvContent = tvContent;
        this.tvFloor = tvFloor;
        this.tvGenderTag = tvGenderTag;
        this.tvGift = tvGift;
        this.tvIp = tvIp;
        this.tvModTag = tvModTag;
        this.tvName = tvName;
        this.tvPostQuote = tvPostQuote;
        this.tvReplyQuoteContent = tvReplyQuoteContent;
        this.tvReplyQuoteHeader = tvReplyQuoteHeader;
        this.tvTime = tvTime;
        this.tvTitleTag = tvTitleTag;
        this.vUnread = vUnread;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // Returns the same view bind received: after inflate it is the freshly inflated card, and
        // after bind it is the caller's view.
        return rootView;
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing true here would make inflate return parent rather than the inflated root, and
        // bind would then search the wrong view; attaching is done by addView below instead.
        View root = inflater.inflate(R.layout.item_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View rootView) {
        // Each lookup overwrites it first, so on the error path it identifies the first null
        // lookup among the eighteen.
        int id;
        missingId:
        {
            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.llImages;
            LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
            if (llImages == null) {
                break missingId;
            }

            id = R.id.llMedals;
            LinearLayout llMedals = ViewBindings.findChildViewById(rootView, id);
            if (llMedals == null) {
                break missingId;
            }

            id = R.id.llReplyQuote;
            LinearLayout llReplyQuote = ViewBindings.findChildViewById(rootView, id);
            if (llReplyQuote == null) {
                break missingId;
            }

            id = R.id.tagRow;
            LinearLayout tagRow = ViewBindings.findChildViewById(rootView, id);
            if (tagRow == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvFloor;
            TextView tvFloor = ViewBindings.findChildViewById(rootView, id);
            if (tvFloor == null) {
                break missingId;
            }

            id = R.id.tvGenderTag;
            TextView tvGenderTag = ViewBindings.findChildViewById(rootView, id);
            if (tvGenderTag == null) {
                break missingId;
            }

            id = R.id.tvGift;
            TextView tvGift = ViewBindings.findChildViewById(rootView, id);
            if (tvGift == null) {
                break missingId;
            }

            id = R.id.tvIp;
            TextView tvIp = ViewBindings.findChildViewById(rootView, id);
            if (tvIp == null) {
                break missingId;
            }

            id = R.id.tvModTag;
            TextView tvModTag = ViewBindings.findChildViewById(rootView, id);
            if (tvModTag == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvPostQuote;
            TextView tvPostQuote = ViewBindings.findChildViewById(rootView, id);
            if (tvPostQuote == null) {
                break missingId;
            }

            id = R.id.tvReplyQuoteContent;
            TextView tvReplyQuoteContent = ViewBindings.findChildViewById(rootView, id);
            if (tvReplyQuoteContent == null) {
                break missingId;
            }

            id = R.id.tvReplyQuoteHeader;
            TextView tvReplyQuoteHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvReplyQuoteHeader == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTitleTag;
            TextView tvTitleTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleTag == null) {
                break missingId;
            }

            id = R.id.vUnread;
            // vUnread is the last lookup, so it is searched only after all seventeen others have
            // been found.
            View vUnread = ViewBindings.findChildViewById(rootView, id);
            if (vUnread == null) {
                break missingId;
            }

            // All eighteen locals are non-null here; the root cast throws ClassCastException if
            // the layout's root is not a FrameLayout.
            return new ItemMessageBinding((FrameLayout) rootView, ivAvatar, llImages, llMedals,
                    llReplyQuote, tagRow, tvContent, tvFloor, tvGenderTag, tvGift, tvIp, tvModTag,
                    tvName, tvPostQuote, tvReplyQuoteContent, tvReplyQuoteHeader, tvTime,
                    tvTitleTag, vUnread);
        }
        // The name has the form package:type/entry, for example "cn.jalrolix.app:id/tvGift".
        String missingId = rootView.getResources().getResourceName(id);
        // For instance, a card layout lacking tvIp but containing every earlier id breaks at the
        // tenth lookup, leaving id at R.id.tvIp; tvModTag through vUnread are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
