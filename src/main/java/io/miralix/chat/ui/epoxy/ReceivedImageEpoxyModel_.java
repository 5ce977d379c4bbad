/*
 * Adds a chainable configuration layer on top of ReceivedImageEpoxyModel for the Epoxy list
 * library. Every setter in this class calls onMutation before storing its value and returns this,
 * so configuration calls chain. Epoxy's bind, unbind and visibility callbacks are passed to
 * optional listeners held in four fields, then handed to the superclass. The image payload and
 * whether each listener is set feed equals and hashCode, which is what Epoxy's diffing uses to
 * decide whether a row changed. The pre-bind and post-bind hooks check the model against the state
 * recorded when it was added to a controller.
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

import io.miralix.chat.domain.messages.ImageReceived;

/**
 * The four listener fields start null, and the bind and visibility hooks skip any listener that is
 * unset.
 */
public class ReceivedImageEpoxyModel_ extends ReceivedImageEpoxyModel implements GeneratedModel<ReceivedImageEpoxyModel.ReceivedImageEpoxyModelHolder>, ReceivedImageEpoxyModelBuilder {
  private OnModelBoundListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> onBindListener;
  private OnModelUnboundListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> onUnbindListener;
  private OnModelVisibilityStateChangedListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> onVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> onVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // Records the model's state at add time, so the later validateStateHasNotChangedSinceAdded
    // calls have something to compare against.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ReceivedImageEpoxyModelHolder object,
      final int position) {
    // Runs before binding, so a model edited after addTo is reported with this message before any
    // view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ReceivedImageEpoxyModelHolder object, int position) {
    // The listener runs before the check below, so a listener that edits the model during bind is
    // caught by that check.
    if (onBindListener != null) {
      onBindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ReceivedImageEpoxyModel_ onBind(
      OnModelBoundListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> listener) {
    // Epoxy's mutation guard runs before the field changes, so a model that is already added to a
    // controller is rejected rather than silently altered.
    onMutation();
    this.onBindListener = listener;
    return this;
  }

  @Override
  public void unbind(ReceivedImageEpoxyModelHolder object) {
    super.unbind(object);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  public ReceivedImageEpoxyModel_ onUnbind(
      OnModelUnboundListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> listener) {
    onMutation();
    this.onUnbindListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ReceivedImageEpoxyModelHolder object) {
    // The caller's listener is notified before the superclass handler.
    if (onVisibilityStateChangedListener != null) {
      onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ReceivedImageEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ReceivedImageEpoxyModelHolder object) {
    if (onVisibilityChangedListener != null) {
      onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ReceivedImageEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModelHolder> listener) {
    onMutation();
    this.onVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ imageReceived(ImageReceived imageReceived) {
    onMutation();
    // Null is accepted here; equals and hashCode both treat a null payload as a valid value.
    this.imageReceived = imageReceived;
    return this;
  }

  public ImageReceived imageReceived() {
    return imageReceived;
  }

  @Override
  public ReceivedImageEpoxyModel_ id(long id) {
    // Each id overload defers to Epoxy's id handling and returns this, so a chain keeps the
    // subclass type.
    super.id(id);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ReceivedImageEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ReceivedImageEpoxyModelHolder createNewHolder(ViewParent parent) {
    return new ReceivedImageEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout() is never called on this model.
    return io.miralix.R.layout.item_image_received_message;
  }

  @Override
  public ReceivedImageEpoxyModel_ reset() {
    // Listeners and payload are cleared before super.reset restores the base fields, leaving the
    // model ready for reuse.
    this.onBindListener = null;
    this.onUnbindListener = null;
    this.onVisibilityStateChangedListener = null;
    this.onVisibilityChangedListener = null;
    this.imageReceived = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ReceivedImageEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ReceivedImageEpoxyModel_ that = (ReceivedImageEpoxyModel_) o;
    // Only whether a listener is present is compared, not which one. Models rebuilt with fresh
    // lambda instances therefore still compare equal, while setting or clearing a listener makes
    // them differ.
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    // The payload is compared with ImageReceived.equals, and two null payloads count as equal.
    if (imageReceived != null ? !imageReceived.equals(that.imageReceived) : that.imageReceived != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This mirrors equals, so each listener adds only 1 or 0. For example, with base hash h, only
    // onBindListener set and a null payload, the result is 31^5·h + 31^4.
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (imageReceived != null ? imageReceived.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the payload is printed, followed by the superclass text.
    return "ReceivedImageEpoxyModel_{" +
        "imageReceived=" + imageReceived +
        "}" + super.toString();
  }
}
