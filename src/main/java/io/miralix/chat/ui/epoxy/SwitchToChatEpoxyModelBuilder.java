/*
 * Fluent builder contract for SwitchToChatEpoxyModel_: every method returns the builder so calls
 * can be chained inside a controller. It covers ids, layout, span size, and the four lifecycle
 * listener setters, which are typed to the generated model and its holder.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated file. Do not modify!
 */
public interface SwitchToChatEpoxyModelBuilder {
  SwitchToChatEpoxyModelBuilder id(long id);

  SwitchToChatEpoxyModelBuilder id(long key1, long key2);

  SwitchToChatEpoxyModelBuilder id(CharSequence key);

  SwitchToChatEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  SwitchToChatEpoxyModelBuilder id(CharSequence key1, long key2);

  SwitchToChatEpoxyModelBuilder id(Number... ids);

  SwitchToChatEpoxyModelBuilder layout(int layoutRes);

  SwitchToChatEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * The listener receives the concrete SwitchToChatEpoxyModel_ and its holder, so callers can read
   * model fields without casting.
   */
  SwitchToChatEpoxyModelBuilder onBind(
      OnModelBoundListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModel.SwitchToChatEpoxyModelHolder> onModelBoundListener);

  SwitchToChatEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModel.SwitchToChatEpoxyModelHolder> onModelUnboundListener);

  SwitchToChatEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModel.SwitchToChatEpoxyModelHolder> onModelVisibilityStateChangedListener);

  SwitchToChatEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModel.SwitchToChatEpoxyModelHolder> onModelVisibilityChangedListener);
}
