/*
 * Fluent builder contract for TriageOptionEpoxyModel_: every method returns the builder, so id,
 * layout, lifecycle listeners, span size and the option's data can be set in one chain. The
 * listener types name TriageOptionEpoxyModel_ and its holder, so callbacks receive the concrete
 * model. Besides the option itself, it carries the question the option belongs to and the shared
 * option click listener.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.TriageOption;
import io.miralix.chat.domain.messages.TriageQuestion;
import io.miralix.chat.ui.MessagesAdapter;

public interface TriageOptionEpoxyModelBuilder {
  TriageOptionEpoxyModelBuilder id(long id);

  /**
   * Several ids are combined into one model id, which the list uses to tell rows apart.
   */
  TriageOptionEpoxyModelBuilder id(Number... ids);

  TriageOptionEpoxyModelBuilder id(long key1, long key2);

  TriageOptionEpoxyModelBuilder id(CharSequence key);

  TriageOptionEpoxyModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  TriageOptionEpoxyModelBuilder id(CharSequence key1, long key2);

  TriageOptionEpoxyModelBuilder layout(int layoutRes);

  TriageOptionEpoxyModelBuilder onBind(
      OnModelBoundListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModel.TriageOptionEpoxyModelHolder> listener);

  TriageOptionEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModel.TriageOptionEpoxyModelHolder> listener);

  TriageOptionEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModel.TriageOptionEpoxyModelHolder> listener);

  TriageOptionEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModel.TriageOptionEpoxyModelHolder> listener);

  TriageOptionEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TriageOptionEpoxyModelBuilder triageOption(TriageOption triageOption);

  /**
   * The question this option belongs to, kept next to the option itself.
   */
  TriageOptionEpoxyModelBuilder triageParentQuestion(TriageQuestion triageParentQuestion);

  TriageOptionEpoxyModelBuilder triageOptionClickListener(
      MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener triageOptionClickListener);
}
