/*
 * Extends the base video handoff list model with chainable setters: each setter calls onMutation
 * before storing its value and returns this. addTo registers the model with a controller, and
 * handlePreBind and handlePostBind then check that no field changed after that point. Four
 * optional listeners are stored and invoked from the matching bind, unbind and visibility
 * callbacks. equals and hashCode compare the handoff data and the switch-chat listener by value,
 * but the four listeners only by whether each is set, so swapping one listener for another leaves
 * equality and hash unchanged.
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
import io.miralix.chat.domain.messages.DomainVideoHandoff;
import io.miralix.chat.ui.MessagesAdapter;

public class VideoHandoffEpoxyModel_ extends VideoHandoffEpoxyModel implements GeneratedModel<VideoHandoffEpoxyModel.VideoHandoffEpoxyModelHolder>, VideoHandoffEpoxyModelBuilder {
  /**
   * Called from handlePostBind once a bind finishes; null means no callback. Like the other three
   * listeners, it is cleared by reset.
   */
  private OnModelBoundListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adding through the validating path is what lets the later
    // validateStateHasNotChangedSinceAdded calls spot edits made after the model was handed to the
    // controller.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final VideoHandoffEpoxyModelHolder object,
      final int position) {
    // Runs before the holder is bound, so a field changed between addTo and binding is reported
    // here with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final VideoHandoffEpoxyModelHolder object, int position) {
    // The listener runs before the check below, so a listener that edits this model during the
    // bind is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public VideoHandoffEpoxyModel_ onBind(
      OnModelBoundListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> listener) {
    // Setting a listener counts as a mutation, so doing it after the model was added is reported
    // like any other field change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(VideoHandoffEpoxyModelHolder object) {
    // The base unbind runs first, so the unbind listener sees a holder that is already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public VideoHandoffEpoxyModel_ onUnbind(
      OnModelUnboundListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, VideoHandoffEpoxyModelHolder object) {
    // Unlike unbind, the listener is called before the base method here.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public VideoHandoffEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, VideoHandoffEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public VideoHandoffEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ domainVideoHandoff(DomainVideoHandoff domainVideoHandoff) {
    onMutation();
    // Null is accepted; equals and hashCode then treat this model as matching only others whose
    // handoff is also null.
    this.domainVideoHandoff = domainVideoHandoff;
    return this;
  }

  public DomainVideoHandoff domainVideoHandoff() {
    return domainVideoHandoff;
  }

  @Override
  public VideoHandoffEpoxyModel_ onSwitchChatClickListener(
      MessagesAdapter.VideoHandoffViewHolder.OnSwitchChatClickListener onSwitchChatClickListener) {
    onMutation();
    this.onSwitchChatClickListener = onSwitchChatClickListener;
    return this;
  }

  /**
   * Plain getter with no onMutation call, so reading never counts as a change.
   */
  public MessagesAdapter.VideoHandoffViewHolder.OnSwitchChatClickListener onSwitchChatClickListener() {
    return onSwitchChatClickListener;
  }

  @Override
  public VideoHandoffEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public VideoHandoffEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected VideoHandoffEpoxyModelHolder createNewHolder(ViewParent parent) {
    return new VideoHandoffEpoxyModelHolder();
  }

  @Override
  public VideoHandoffEpoxyModel_ reset() {
    // All six fields are nulled before the base reset, so a reused instance starts with no data
    // and no listeners.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.domainVideoHandoff = null;
    this.onSwitchChatClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VideoHandoffEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    VideoHandoffEpoxyModel_ that = (VideoHandoffEpoxyModel_) o;
    // Only presence is compared: two models that both have an unbound, visibility or bound
    // listener are equal even when the listeners differ, while one with a listener and one without
    // are not.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
       return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
       return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
       return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
       return false;
    }
    if (domainVideoHandoff != null ? !domainVideoHandoff.equals(that.domainVideoHandoff) : that.domainVideoHandoff != null) {
      return false;
    }
    if (onSwitchChatClickListener != null ? !onSwitchChatClickListener.equals(that.onSwitchChatClickListener) : that.onSwitchChatClickListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not, e.g. only a bound listener set
    // gives 31 * base + 1 at this step.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null handoff or switch-chat listener adds 0, consistent with equals treating two nulls as
    // equal.
    result = 31 * result + (domainVideoHandoff != null ? domainVideoHandoff.hashCode() : 0);
    result = 31 * result + (onSwitchChatClickListener != null ? onSwitchChatClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four listeners are left out of the text; the base class's string is appended after the
    // closing brace.
    return "VideoHandoffEpoxyModel_{" +
        "domainVideoHandoff=" + domainVideoHandoff +
        ", onSwitchChatClickListener=" + onSwitchChatClickListener +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the layout when layout(int) has not been called on this model.
    return R.layout.item_video_handoff;
  }
}
