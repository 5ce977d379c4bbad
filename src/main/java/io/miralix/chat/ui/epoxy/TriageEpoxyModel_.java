/*
 * Configures one triage-question row for an Epoxy list by extending TriageEpoxyModel with
 * chainable setters for the question, the option click listener and four lifecycle listeners, plus
 * id, layout and visibility overrides that return this type. Every setter calls onMutation before
 * writing, so Epoxy can reject edits once the model is in a controller, and the pre-bind and
 * post-bind hooks check that the state recorded at addTo has not changed. Bind, unbind and
 * visibility events reach the base class and any listener that was set. equals and hashCode drive
 * Epoxy's diffing: they compare the question and click listener by value, but the four lifecycle
 * listeners only by presence.
 */
package io.miralix.chat.ui.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.R;
import io.miralix.chat.domain.messages.TriageQuestion;
import io.miralix.chat.ui.MessagesAdapter;

public class TriageEpoxyModel_ extends TriageEpoxyModel
    implements GeneratedModel<TriageEpoxyModel.TriageEpoxyModelHolder>, TriageEpoxyModelBuilder {
  /**
   * Lifecycle listener slots, filled only through onBind, onUnbind and the two visibility setters;
   * a null slot means that event is not forwarded.
   */
  private OnModelBoundListener<TriageEpoxyModel_, TriageEpoxyModelHolder> onModelBoundListener;

  private OnModelUnboundListener<TriageEpoxyModel_, TriageEpoxyModelHolder> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<TriageEpoxyModel_, TriageEpoxyModelHolder> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<TriageEpoxyModel_, TriageEpoxyModelHolder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the model's current state is recorded against this controller,
    // which lets the later bind-time checks spot a change.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, TriageEpoxyModelHolder object,
      final int position) {
    // A change between addTo and this bind is reported with this message; the position identifies
    // the row in the error.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

  @Override
  public void handlePostBind(final TriageEpoxyModelHolder object, int position) {
    // The listener runs before the check below, so a listener that edits the model during binding
    // is caught here.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

  @Override
  public TriageEpoxyModel_ onBind(
      OnModelBoundListener<TriageEpoxyModel_, TriageEpoxyModelHolder> listener) {
    // onMutation comes first so a model already added to a controller is rejected before the field
    // changes.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(TriageEpoxyModelHolder object) {
    // The base unbind runs before the listener, so the listener sees the holder already unbound.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public TriageEpoxyModel_ onUnbind(
      OnModelUnboundListener<TriageEpoxyModel_, TriageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TriageEpoxyModelHolder object) {
    // The listener is told first, then the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TriageEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TriageEpoxyModel_, TriageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TriageEpoxyModelHolder object) {
    // Percentages and pixel sizes are passed through unchanged, with the model and holder first in
    // the listener's argument order.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TriageEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TriageEpoxyModel_, TriageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public TriageEpoxyModel_ triageQuestion(TriageQuestion triageQuestion) {
    onMutation();
    this.triageQuestion = triageQuestion;
    return this;
  }

  /**
   * A plain getter that skips onMutation, so reading is allowed at any time, even after the model
   * is added.
   */
  public TriageQuestion triageQuestion() {
    return this.triageQuestion;
  }

  @Override
  public TriageEpoxyModel_ triageOptionClickListener(
      MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener triageOptionClickListener) {
    onMutation();
    this.triageOptionClickListener = triageOptionClickListener;
    return this;
  }

  public MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener triageOptionClickListener(
      ) {
    return this.triageOptionClickListener;
  }

  @Override
  public TriageEpoxyModel_ id(long id) {
    // Each id overload only delegates and narrows the return type, so a chain such as
    // id(5).triageQuestion(q) stays on this class.
    super.id(id);
    return this;
  }

  @Override
  public TriageEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TriageEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TriageEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TriageEpoxyModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public TriageEpoxyModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TriageEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TriageEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TriageEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TriageEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TriageEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TriageEpoxyModelHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; every row gets a fresh, empty holder for Epoxy to bind.
    return new TriageEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used whenever layout() was not called with another resource.
    return R.layout.item_triage_container;
  }

  @Override
  public TriageEpoxyModel_ reset() {
    // Clears every field this class adds before the base reset, so a reused model carries no
    // listener or question from before.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    triageQuestion = null;
    triageOptionClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TriageEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    TriageEpoxyModel_ that = (TriageEpoxyModel_) o;
    // Listeners are compared only by presence: two models with different non-null bound listeners
    // still count as equal, so swapping one listener does not make the diff rebind the row.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // Null-safe comparison: two null questions are equal, and null against a question is not.
    if (triageQuestion != null ? !triageQuestion.equals(that.triageQuestion) : that.triageQuestion != null) {
      return false;
    }
    if (triageOptionClickListener != null ? !triageOptionClickListener.equals(that.triageOptionClickListener) : that.triageOptionClickListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching the presence-only test in equals, so equal models always
    // hash the same.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (triageQuestion != null ? triageQuestion.hashCode() : 0);
    result = 31 * result + (triageOptionClickListener != null ? triageOptionClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out; the base class's text is appended after the closing brace.
    return "TriageEpoxyModel_{"
        + "triageQuestion=" + triageQuestion
        + ", triageOptionClickListener=" + triageOptionClickListener
        + "}"
        + super.toString();
  }
}
