/*
 * Declares the chained setters for an emergency message row model. These include optional bind,
 * unbind and visibility listeners, the standard Epoxy id, layout and span settings, the
 * EmergencyMessage to display and the listener for clicks on its emergency link. Every setter
 * returns the builder, so a controller can configure the model in one chain before adding it.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.EmergencyMessage;

/**
 * A builder interface to be implemented by the generated EpoxyModel subclass for EmergencyMessageEpoxyModel.
 */
public interface EmergencyMessageEpoxyModelBuilder {
  EmergencyMessageEpoxyModelBuilder onBind(
      OnModelBoundListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModel.EmergencyMessageEpoxyModelHolder> listener);

  EmergencyMessageEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModel.EmergencyMessageEpoxyModelHolder> listener);

  EmergencyMessageEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModel.EmergencyMessageEpoxyModelHolder> listener);

  EmergencyMessageEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModel.EmergencyMessageEpoxyModelHolder> listener);

  /**
   * These overloads give the model the stable id Epoxy uses to match it between rebuilds; each
   * model in one controller needs its own id, for example one derived from its message.
   */
  EmergencyMessageEpoxyModelBuilder id(long id);

  EmergencyMessageEpoxyModelBuilder id(long id1, long id2);

  EmergencyMessageEpoxyModelBuilder id(CharSequence key);

  EmergencyMessageEpoxyModelBuilder id(CharSequence key1, long id1);

  EmergencyMessageEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  EmergencyMessageEpoxyModelBuilder id(Number... ids);

  EmergencyMessageEpoxyModelBuilder layout(int layoutRes);

  EmergencyMessageEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The message and the link click listener are the only settings specific to this row.
   */
  EmergencyMessageEpoxyModelBuilder emergencyMessage(EmergencyMessage emergencyMessage);

  EmergencyMessageEpoxyModelBuilder onEmergencyLinkClickListener(
      EmergencyMessageEpoxyModel.OnEmergencyLinkClickListener onEmergencyLinkClickListener);
}
