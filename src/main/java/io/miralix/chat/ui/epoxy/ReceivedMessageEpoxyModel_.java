/*
 * Supplies the concrete list-row model for a received chat message, holding the message, a
 * product-link listener and four optional lifecycle listeners. Every setter calls onMutation
 * before writing a field and returns this, so calls chain and the library can notice a model
 * changed after it was added. Binding is framed by checks: the state is validated before bind and
 * again after the bound listener runs. equals and hashCode compare the lifecycle listeners only by
 * whether they are set, so swapping one non-null listener for another does not make two models
 * differ.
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
import io.miralix.chat.domain.messages.ReceivedMessage;

/**
 * Generated file. Do not modify! */
public class ReceivedMessageEpoxyModel_ extends ReceivedMessageEpoxyModel
    implements GeneratedModel<ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder>,
    ReceivedMessageEpoxyModelBuilder {
  /**
   * Each listener field stays null until its setter runs; every callback path checks for null
   * first, so an unset listener is skipped.
   */
  private OnModelBoundListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent has added the model, so the debug check sees the model as it stands
    // once added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder object, int position) {
    // Fails the bind if any field changed between addTo and now.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder object,
      int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the post-bind check, so any field it changes is caught by the
      // next line.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ReceivedMessageEpoxyModel_ onBind(
      OnModelBoundListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelBoundListener) {
    // Called before the write so a change to a model already added can be detected.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder object) {
    // The parent unbinds first, so the listener sees a holder that has already been released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ReceivedMessageEpoxyModel_ onUnbind(
      OnModelUnboundListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder object) {
    // The listener is told before the parent's handler, and both run for every state change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ReceivedMessageEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder object) {
    // The listener receives the same percentages and pixel sizes, then the parent handler runs
    // with them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ReceivedMessageEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ receivedMessage(ReceivedMessage receivedMessage) {
    onMutation();
    // The message is compared by equals and feeds hashCode, so replacing it with an unequal one
    // makes this model differ from its earlier state.
    this.receivedMessage = receivedMessage;
    return this;
  }

  public ReceivedMessage receivedMessage() {
    return this.receivedMessage;
  }

  @Override
  public ReceivedMessageEpoxyModel_ onProductLinkListener(
      ReceivedMessageEpoxyModel.OnProductLinkListener onProductLinkListener) {
    onMutation();
    // Unlike the lifecycle listeners, this one is compared with its own equals, so two distinct
    // listener instances can make otherwise equal models differ.
    this.onProductLinkListener = onProductLinkListener;
    return this;
  }

  public ReceivedMessageEpoxyModel.OnProductLinkListener onProductLinkListener() {
    return this.onProductLinkListener;
  }

  @Override
  public ReceivedMessageEpoxyModel_ id(long id) {
    // Each id overload hands off to the parent and narrows the return type to this class, so the
    // chain keeps its concrete type.
    super.id(id);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ReceivedMessageEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ReceivedMessageEpoxyModelHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; each call yields a fresh, empty holder.
    return new ReceivedMessageEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout has not been set explicitly.
    return R.layout.item_received_message;
  }

  @Override
  public ReceivedMessageEpoxyModel_ reset() {
    // Every field this class adds is cleared before the parent clears its own state, leaving the
    // model as if newly built.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    receivedMessage = null;
    onProductLinkListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ReceivedMessageEpoxyModel_)) return false;
    // The parent's fields are compared first; only then are this class's fields checked.
    if (!super.equals(o)) return false;
    ReceivedMessageEpoxyModel_ that = (ReceivedMessageEpoxyModel_) o;
    // Only presence is compared: a model with a bound listener equals one with a different bound
    // listener, but not one with none.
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
    if (receivedMessage != null ? !receivedMessage.equals(that.receivedMessage) : that.receivedMessage != null) {
      return false;
    }
    if (onProductLinkListener != null ? !onProductLinkListener.equals(that.onProductLinkListener) : that.onProductLinkListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each set listener adds exactly 1 before the later multiplications; for example, a bound
    // listener alone contributes 31^5 = 28,629,151, and larger sums wrap in int arithmetic.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null message or product-link listener contributes 0, which matches equals treating two
    // nulls as equal.
    result = 31 * result + (receivedMessage != null ? receivedMessage.hashCode() : 0);
    result = 31 * result + (onProductLinkListener != null ? onProductLinkListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The lifecycle listeners are left out of the text; the parent's description follows the
    // closing brace.
    return "ReceivedMessageEpoxyModel_{" +
        "receivedMessage=" + receivedMessage +
        ", onProductLinkListener=" + onProductLinkListener +
        "}" + super.toString();
  }
}
