/*
 * Declares the chainable setters for the typing item model, each returning the builder; it has no
 * content setters, only id, layout, lifecycle listeners and span size. The listener types are
 * bound to TypingEpoxyModel_ and its nested holder.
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
public interface TypingEpoxyModelBuilder {
  /**
   * With no content fields, the id set through one of these overloads is what tells this item
   * apart from others across builds.
   */
  TypingEpoxyModelBuilder id(long id);

  TypingEpoxyModelBuilder id(long id1, long id2);

  TypingEpoxyModelBuilder id(CharSequence key);

  TypingEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TypingEpoxyModelBuilder id(CharSequence key, long id);

  TypingEpoxyModelBuilder id(Number... ids);

  TypingEpoxyModelBuilder layout(int layoutRes);

  TypingEpoxyModelBuilder onBind(OnModelBoundListener<TypingEpoxyModel_, TypingEpoxyModel.TypingEpoxyModelHolder> listener);

  TypingEpoxyModelBuilder onUnbind(OnModelUnboundListener<TypingEpoxyModel_, TypingEpoxyModel.TypingEpoxyModelHolder> listener);

  TypingEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TypingEpoxyModel_, TypingEpoxyModel.TypingEpoxyModelHolder> listener);

  TypingEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TypingEpoxyModel_, TypingEpoxyModel.TypingEpoxyModelHolder> listener);

  /**
   * Sets a callback that decides how many grid spans the item takes in place of the default.
   */
  TypingEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
