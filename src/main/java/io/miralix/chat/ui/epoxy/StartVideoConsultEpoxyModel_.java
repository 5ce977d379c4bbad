/*
 * Wraps a received video-chat message and a start-video click listener in an Epoxy model that a
 * controller can diff and bind to the start-video-consult bubble layout. Each setter calls
 * onMutation before it writes a field, so Epoxy can detect changes made after the model was added
 * to a controller. addTo records the model's state, and handlePreBind and handlePostBind compare
 * against that record before and after binding. The bound, unbound and visibility listeners kept
 * here are invoked around the superclass callbacks, and reset returns every field to null.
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
import io.miralix.chat.domain.messages.DomainVideoChatReceived;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * Generated file. Do not modify!
 */
@SuppressWarnings({"unchecked", "unused"})
public class StartVideoConsultEpoxyModel_ extends StartVideoConsultEpoxyModel
    implements GeneratedModel<StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder>, StartVideoConsultEpoxyModelBuilder {
  // Set by onBind and invoked in handlePostBind. Like the other three lifecycle listeners, equals
  // and hashCode only check whether it is null, so replacing one listener with another does not
  // make the model differ.
  private OnModelBoundListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> onModelBoundListener;

  private OnModelUnboundListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, which the validate calls in handlePreBind and
    // handlePostBind compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final StartVideoConsultEpoxyModelHolder object, final int position) {
    // Runs before the view is bound, so a field changed after addTo fails here; position is passed
    // along for the failure message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final StartVideoConsultEpoxyModelHolder object, final int position) {
    // The listener runs before the validation, so a listener that mutates the model is caught by
    // the check on the next line.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public StartVideoConsultEpoxyModel_ onBind(
      OnModelBoundListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModelHolder> listener) {
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(StartVideoConsultEpoxyModelHolder object) {
    // The superclass unbind runs first, so the listener sees a holder that has already been
    // unbound.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public StartVideoConsultEpoxyModel_ onUnbind(
      OnModelUnboundListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final StartVideoConsultEpoxyModelHolder object) {
    // Unlike unbind, the listener is told before the superclass handles the change.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public StartVideoConsultEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final StartVideoConsultEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public StartVideoConsultEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ domainVideoChatReceived(
      DomainVideoChatReceived domainVideoChatReceived) {
    onMutation();
    // Compared with equals in equals(), so setting a message equal to the current one leaves the
    // model unchanged for diffing.
    this.domainVideoChatReceived = domainVideoChatReceived;
    return this;
  }

  public DomainVideoChatReceived domainVideoChatReceived() {
    return domainVideoChatReceived;
  }

  @Override
  public StartVideoConsultEpoxyModel_ onStartVideoClickListener(
      MessagesAdapter.VideoChatReceivedMessageViewHolder.OnStartVideoClickListener onStartVideoClickListener) {
    onMutation();
    // Unlike the lifecycle listeners, this listener is compared with equals. A fresh instance that
    // keeps identity equality makes the model differ on every build and triggers a rebind.
    this.onStartVideoClickListener = onStartVideoClickListener;
    return this;
  }

  public MessagesAdapter.VideoChatReceivedMessageViewHolder.OnStartVideoClickListener onStartVideoClickListener() {
    return onStartVideoClickListener;
  }

  @Override
  public StartVideoConsultEpoxyModel_ id(long id) {
    // The id, layout, span and visibility overloads only delegate and return this, so chained
    // calls keep the concrete model type.
    super.id(id);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public StartVideoConsultEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected StartVideoConsultEpoxyModelHolder createNewHolder(ViewParent parent) {
    // Returns an empty holder; the parent is not used.
    return new StartVideoConsultEpoxyModelHolder();
  }

  @Override
  public StartVideoConsultEpoxyModel_ reset() {
    // Clears the subclass fields first, then lets the superclass reset its own state.
    this.onModelBoundListener = null;
    this.onModelUnboundListener = null;
    this.onModelVisibilityStateChangedListener = null;
    this.onModelVisibilityChangedListener = null;
    this.domainVideoChatReceived = null;
    this.onStartVideoClickListener = null;
    super.reset();
    return this;
  }

  @Override
  @SuppressWarnings("PointlessBooleanExpression")
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof StartVideoConsultEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    StartVideoConsultEpoxyModel_ that = (StartVideoConsultEpoxyModel_) o;
    // For these four listeners, only null versus non-null matters.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    if (domainVideoChatReceived != null ? !domainVideoChatReceived.equals(that.domainVideoChatReceived) : that.domainVideoChatReceived != null) return false;
    if (onStartVideoClickListener != null ? !onStartVideoClickListener.equals(that.onStartVideoClickListener) : that.onStartVideoClickListener != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each lifecycle listener adds 1 or 0, and the data fields add their own hash.
    // For example, with only onModelBoundListener set, the data fields null and a super hash h,
    // the result is 31^6·h + 31^5 = 887503681h + 28629151, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (domainVideoChatReceived != null ? domainVideoChatReceived.hashCode() : 0);
    result = 31 * result + (onStartVideoClickListener != null ? onStartVideoClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four lifecycle listeners are left out of the text; only the two data fields and the
    // superclass text are shown.
    return "StartVideoConsultEpoxyModel_{"
        + "domainVideoChatReceived=" + domainVideoChatReceived
        + ", onStartVideoClickListener=" + onStartVideoClickListener
        + "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout() was not called to pick another layout.
    return R.layout.holder_start_video_consult_bubble;
  }
}
