/*
 * Declares the chainable setters for the triage question list item model, each returning the
 * builder so that id, question, click listener, layout and lifecycle listeners can be set in one
 * expression. The listener types are bound to TriageEpoxyModel_ and its nested holder, so
 * callbacks get the concrete model and holder.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.TriageQuestion;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * Generated file. Do not modify!
 */
public interface TriageEpoxyModelBuilder {
  TriageEpoxyModelBuilder id(long id);

  TriageEpoxyModelBuilder id(long id1, long id2);

  TriageEpoxyModelBuilder id(CharSequence key);

  TriageEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TriageEpoxyModelBuilder id(CharSequence key, long id);

  /**
   * The id overloads all set the identity Epoxy uses to match this item between builds, taken from
   * numbers or character sequences.
   */
  TriageEpoxyModelBuilder id(Number... ids);

  TriageEpoxyModelBuilder layout(int layoutRes);

  TriageEpoxyModelBuilder onBind(OnModelBoundListener<TriageEpoxyModel_, TriageEpoxyModel.TriageEpoxyModelHolder> listener);

  TriageEpoxyModelBuilder onUnbind(OnModelUnboundListener<TriageEpoxyModel_, TriageEpoxyModel.TriageEpoxyModelHolder> listener);

  TriageEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TriageEpoxyModel_, TriageEpoxyModel.TriageEpoxyModelHolder> listener);

  TriageEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TriageEpoxyModel_, TriageEpoxyModel.TriageEpoxyModelHolder> listener);

  TriageEpoxyModelBuilder triageQuestion(TriageQuestion triageQuestion);

  /**
   * The listener type is the one nested in MessagesAdapter.TriageQuestionViewHolder, so one
   * implementation of it fits both this model and that view holder.
   */
  TriageEpoxyModelBuilder triageOptionClickListener(MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener triageOptionClickListener);

  TriageEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
