/*
 * Concrete sent-video row model that layers Epoxy's optional lifecycle listeners and change checks
 * over SentVideoEpoxyModel. Each setter calls onMutation, stores its value and returns this. addTo
 * records hashCode when the model joins a controller, and the pre-bind and post-bind hooks fail if
 * the hash has changed since. The four listeners, by presence only, and videoSent, by equals, make
 * up this class's share of equals and hashCode, and reset clears them before delegating.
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
import io.miralix.chat.domain.messages.VideoSent;

/**
 * Generated file. Do not modify!
 */
public class SentVideoEpoxyModel_ extends SentVideoEpoxyModel
    implements GeneratedModel<SentVideoEpoxyModel.SentVideoEpoxyModelHolder>, SentVideoEpoxyModelBuilder {
  /**
   * Held only so the matching callback can invoke them; equality and hashing see whether each is
   * set, not which instance it is.
   */
  private OnModelBoundListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registration through super.addTo comes first; addWithDebugValidation then records the hash
    // the two validate calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SentVideoEpoxyModelHolder object,
      final int position) {
    // Fails if hashCode differs from the recorded value, for instance when videoSent was replaced
    // between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SentVideoEpoxyModelHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the final check, so any change it makes to the model is
      // reported.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SentVideoEpoxyModel_ onBind(
      OnModelBoundListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> listener) {
    // onMutation goes before the assignment so Epoxy can block the change once the model sits in a
    // controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SentVideoEpoxyModelHolder object) {
    // Parent cleanup first, then the unbound listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SentVideoEpoxyModel_ onUnbind(
      OnModelUnboundListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final SentVideoEpoxyModelHolder object) {
    // The listener receives the visibility state before the parent's handler; onVisibilityChanged
    // below calls in the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SentVideoEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final SentVideoEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public SentVideoEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SentVideoEpoxyModel_, SentVideoEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ videoSent(VideoSent videoSent) {
    onMutation();
    this.videoSent = videoSent;
    return this;
  }

  /**
   * Getter without onMutation, so it is usable even after the model was added.
   */
  public VideoSent videoSent() {
    return this.videoSent;
  }

  /**
   * These overrides exist only to return SentVideoEpoxyModel_, keeping videoSent and the listener
   * setters reachable in a chain.
   */
  @Override
  public SentVideoEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SentVideoEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SentVideoEpoxyModelHolder createNewHolder(ViewParent parent) {
    return new SentVideoEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout, replaced if layout(int) was called.
    return R.layout.holder_sent_video;
  }

  @Override
  public SentVideoEpoxyModel_ reset() {
    // The four listeners and videoSent are cleared so a reused model carries nothing over.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.videoSent = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SentVideoEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    SentVideoEpoxyModel_ that = (SentVideoEpoxyModel_) o;
    // Listener presence must match on both sides; the instances themselves are never compared.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // videoSent is compared with VideoSent.equals, two nulls counting as equal.
    if (videoSent != null ? !videoSent.equals(that.videoSent) : that.videoSent != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Same 1-or-0 scheme as equals; with super.hashCode() of 2, no listeners and a null videoSent,
    // the steps give 62, 1922, 59582, 1847042 and 57258302.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (videoSent != null ? videoSent.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints videoSent, then the parent's text after the closing brace.
    return "SentVideoEpoxyModel_{" +
        "videoSent=" + videoSent +
        "}" + super.toString();
  }
}
