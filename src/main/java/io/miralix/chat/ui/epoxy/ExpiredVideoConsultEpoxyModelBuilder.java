/*
 * Declares the chainable setters through which a caller configures an expired video consult model:
 * ids, layout, span size, four lifecycle listeners typed to ExpiredVideoConsultEpoxyModel_ and its
 * holder, the expired consult message, and a rejoin click listener. Every method returns the
 * builder, so several settings can be applied in one expression.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.DomainVideoConsultExpired;
import io.miralix.chat.ui.MessagesAdapter;

public interface ExpiredVideoConsultEpoxyModelBuilder {
    /**
     * The id overloads let a caller key the model by a number, several numbers, strings, or a
     * string plus a number.
     */
    ExpiredVideoConsultEpoxyModelBuilder id(long id);

    ExpiredVideoConsultEpoxyModelBuilder id(Number... ids);

    ExpiredVideoConsultEpoxyModelBuilder id(long key1, long key2);

    ExpiredVideoConsultEpoxyModelBuilder id(CharSequence key);

    ExpiredVideoConsultEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

    ExpiredVideoConsultEpoxyModelBuilder id(CharSequence key, long id);

    ExpiredVideoConsultEpoxyModelBuilder layout(int layoutRes);

    /**
     * Listener types name the concrete model and its holder, so callbacks receive them without
     * casting.
     */
    ExpiredVideoConsultEpoxyModelBuilder onBind(OnModelBoundListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModel.ExpiredVideoConsultEpoxyModelHolder> listener);

    ExpiredVideoConsultEpoxyModelBuilder onUnbind(OnModelUnboundListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModel.ExpiredVideoConsultEpoxyModelHolder> listener);

    ExpiredVideoConsultEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModel.ExpiredVideoConsultEpoxyModelHolder> listener);

    ExpiredVideoConsultEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModel.ExpiredVideoConsultEpoxyModelHolder> listener);

    ExpiredVideoConsultEpoxyModelBuilder domainVideoConsultExpired(DomainVideoConsultExpired domainVideoConsultExpired);

    /**
     * The rejoin listener type is nested in MessagesAdapter's expired video chat view holder.
     */
    ExpiredVideoConsultEpoxyModelBuilder onRejoinVideoClickListener(MessagesAdapter.VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener onRejoinVideoClickListener);

    ExpiredVideoConsultEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
