/*
 * Turns a sent text message, held in a MessageSent value, into an Epoxy model for a list built by
 * an EpoxyController. Setters store the message and up to four lifecycle listeners, and each one
 * calls onMutation before writing so that a change after the model joined a controller can be
 * detected. At bind time, handlePreBind checks the state against the snapshot taken when the model
 * was added; handlePostBind then runs the bound listener and checks again. equals and hashCode
 * compare the message by value but the listeners only by presence, and Epoxy's diffing relies on
 * them to decide when to rebind the row.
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
import io.miralix.chat.domain.messages.MessageSent;

public class SentMessageEpoxyModel_ extends SentMessageEpoxyModel implements GeneratedModel<SentMessageEpoxyModel.SentMessageEpoxyModelHolder>, SentMessageEpoxyModelBuilder {
  /**
   * Called after each bind. Only its presence, not its identity, counts in equals and hashCode.
   */
  private OnModelBoundListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> onModelBoundListener;

  private OnModelUnboundListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after the base add so that Epoxy captures the model's state as added; both
    // bind-time checks below are measured against that capture.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyViewHolder,
      final SentMessageEpoxyModelHolder viewHolder, final int position) {
    // With debug validation on, this fails when the model changed after being added, for example
    // when a setter ran on a model the controller already holds.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SentMessageEpoxyModelHolder object, final int position) {
    // The listener runs before the post-bind check, so any change it makes to this model's fields
    // is caught there.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SentMessageEpoxyModel_ onBind(
      OnModelBoundListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> listener) {
    // onMutation is called before the field changes, so a model already added to a controller is
    // flagged before it is altered.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(SentMessageEpoxyModelHolder object) {
    // The base cleanup happens first; the unbound listener then gets the same holder.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public SentMessageEpoxyModel_ onUnbind(
      OnModelUnboundListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SentMessageEpoxyModelHolder object) {
    // The listener is told before the base class reacts to the new state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SentMessageEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SentMessageEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The base class is again called after the listener.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SentMessageEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SentMessageEpoxyModel_, SentMessageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ sentMessage(MessageSent sentMessage) {
    // Setting a different message alters equals and hashCode, and that is what makes Epoxy's diff
    // rebind this row.
    onMutation();
    this.sentMessage = sentMessage;
    return this;
  }

  /**
   * Reads the field directly with no onMutation, because reading does not change state.
   */
  public MessageSent sentMessage() {
    return this.sentMessage;
  }

  @Override
  public SentMessageEpoxyModel_ id(long id) {
    // The id overloads pass through to the base and return this subclass type, so chaining can
    // continue into sentMessage and the listener setters.
    super.id(id);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ layout(@androidx.annotation.LayoutRes int layoutRes) {
    // Replaces holder_sent_message for this instance only.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SentMessageEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SentMessageEpoxyModelHolder createNewHolder(ViewParent parent) {
    // A new holder is made for each view Epoxy creates, and that holder stays with the view
    // through reuse.
    return new SentMessageEpoxyModelHolder();
  }

  @Override
  public SentMessageEpoxyModel_ reset() {
    // Clears every field this class adds before the base reset, so nothing from the earlier
    // message or its listeners carries into a reused model.
    this.onModelBoundListener = null;
    this.onModelUnboundListener = null;
    this.onModelVisibilityStateChangedListener = null;
    this.onModelVisibilityChangedListener = null;
    this.sentMessage = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SentMessageEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    SentMessageEpoxyModel_ that = (SentMessageEpoxyModel_) o;
    // Listeners count only by being null or set. Example: two models with the same id and equal
    // messages are unequal if only one has an unbound listener, but equal if both have different
    // non-null ones.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    // The message alone is compared by value; a null message matches only null.
    if (sentMessage != null ? !sentMessage.equals(that.sentMessage) : that.sentMessage != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The hash follows equals field by field: 1 or 0 for each listener, then the message's hash,
    // each step multiplying by 31. Example: base hash h, only the bound listener set and a null
    // message gives ((h*31+1)*31^4), wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (sentMessage != null ? sentMessage.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The output shows the message first, then the base model's description.
    return "SentMessageEpoxyModel_{" +
        "sentMessage=" + sentMessage +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.holder_sent_message;
  }
}
