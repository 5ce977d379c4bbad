/*
 * Turns a sent-image chat message, held in an ImageSent value, into an Epoxy model that an
 * EpoxyController places in a list. Each setter stores the message or one of four optional
 * lifecycle listeners, and first calls onMutation so that Epoxy can catch a change made after the
 * model was added to a controller. When Epoxy binds the row, handlePreBind and handlePostBind
 * check that the model state still matches what was added; the bound listener runs between the
 * base bind and the second check. equals and hashCode drive Epoxy's diffing, so they decide
 * whether a row is rebound when the list is rebuilt.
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
import io.miralix.chat.domain.messages.ImageSent;

public class SentImageEpoxyModel_ extends SentImageEpoxyModel implements GeneratedModel<SentImageEpoxyModel.SentImageEpoxyModelHolder>, SentImageEpoxyModelBuilder {
  /**
   * Optional callback run after each bind. equals and hashCode only record whether it is set, so
   * swapping one listener for another does not make models unequal.
   */
  private OnModelBoundListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> onModelBoundListener;

  private OnModelUnboundListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after the base add so that Epoxy records the model's state at the moment it joined
    // the controller; the bind-time checks compare against that record.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyViewHolder,
      final SentImageEpoxyModelHolder viewHolder, final int position) {
    // When debug validation is on, this fails if the model's state differs from when it was added,
    // which catches a setter called on a model already handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SentImageEpoxyModelHolder object, final int position) {
    // The listener runs before the second check, so a listener that alters this model's fields
    // during the callback trips the validation below.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SentImageEpoxyModel_ onBind(
      OnModelBoundListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> listener) {
    // onMutation comes before the assignment, so a model that is already added is flagged before
    // its state changes.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(SentImageEpoxyModelHolder object) {
    // The base unbind runs first, so the unbound listener sees the holder after the model's own
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public SentImageEpoxyModel_ onUnbind(
      OnModelUnboundListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SentImageEpoxyModelHolder object) {
    // The listener hears the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SentImageEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SentImageEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The base class is called after the listener, as in the state callback above.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SentImageEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SentImageEpoxyModel_, SentImageEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public SentImageEpoxyModel_ sentImage(ImageSent sentImage) {
    // A new message changes equals and hashCode, and that change makes Epoxy's diff rebind the row
    // with the new image.
    onMutation();
    this.sentImage = sentImage;
    return this;
  }

  /**
   * A plain getter with no onMutation call, because reading does not change state.
   */
  public ImageSent sentImage() {
    return this.sentImage;
  }

  @Override
  public SentImageEpoxyModel_ id(long id) {
    // Each id overload forwards to the base and returns this subclass type, so chained calls can
    // still reach the image-specific setters.
    super.id(id);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ layout(@androidx.annotation.LayoutRes int layoutRes) {
    // Replaces the layout from getDefaultLayout for this model only.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SentImageEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SentImageEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SentImageEpoxyModelHolder createNewHolder(ViewParent parent) {
    // Builds a fresh holder for each view Epoxy creates; Epoxy keeps it with that view while the
    // view is reused.
    return new SentImageEpoxyModelHolder();
  }

  @Override
  public SentImageEpoxyModel_ reset() {
    // The message and all four listeners are cleared before the base reset, so a reused model
    // starts with none of them set.
    this.onModelBoundListener = null;
    this.onModelUnboundListener = null;
    this.onModelVisibilityStateChangedListener = null;
    this.onModelVisibilityChangedListener = null;
    this.sentImage = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SentImageEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    SentImageEpoxyModel_ that = (SentImageEpoxyModel_) o;
    // Listeners are compared only by whether they are null. Example: two models with the same id
    // and equal ImageSent are unequal if only one has a bound listener, and equal if both have
    // different non-null ones.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    // The message is the only field compared by value, and a null message equals only another null
    // message.
    if (sentImage != null ? !sentImage.equals(that.sentImage) : that.sentImage != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // This mirrors equals: each listener adds 1 or 0 and the message adds its own hash, folded in
    // with 31. Example: with base hash h, no listeners and a null message, the result is h times
    // 31 to the fifth power, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (sentImage != null ? sentImage.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the message is listed, followed by the base model's description.
    return "SentImageEpoxyModel_{" +
        "sentImage=" + sentImage +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_image_sent_message;
  }
}
