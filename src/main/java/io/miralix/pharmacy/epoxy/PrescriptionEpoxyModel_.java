/*
 * Builds and binds one prescription row for an Epoxy controller: it sets the two inherited
 * attributes, domainPrescription and onPrescriptionItemSelection, and keeps four optional
 * lifecycle listeners of its own. A controller adds the model through addTo. Epoxy then calls
 * handlePreBind before binding and handlePostBind after it, followed by the visibility callbacks
 * and unbind, and each of these forwards to the matching listener when one is set. equals and
 * hashCode define the model's identity for diffing. Every chainable method returns this typed as
 * the concrete class.
 */
package io.miralix.pharmacy.epoxy;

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
import io.miralix.pharmacy.domain.DomainPrescription;
import io.miralix.pharmacy.ui.OnPrescriptionItemSelection;

/**
 * Epoxy model for one prescription navigation row. Every setter calls onMutation() before writing
 * its field, so a change to a model that is already in a controller is caught before any state
 * changes.
 */
public class PrescriptionEpoxyModel_ extends PrescriptionEpoxyModel
    implements GeneratedModel<PrescriptionEpoxyModel.PrescriptionEpoxyModelHolder>, PrescriptionEpoxyModelBuilder {
  /**
   * Set only through the chainable setters below and cleared by reset; null means no callback, and
   * each lifecycle hook checks for null before calling.
   */
  private OnModelBoundListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first, then the debug validation records this model's hashCode so that the
    // later validateStateHasNotChangedSinceAdded calls can compare against it.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PrescriptionEpoxyModelHolder object, final int index) {
    // Runs before binding, so a change made after addTo but before the row is shown is reported
    // here with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public void handlePostBind(final PrescriptionEpoxyModelHolder object, int index) {
    // The listener runs before the validation, so a listener that changes this model's attributes
    // during the bind is reported with the second message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public PrescriptionEpoxyModel_ onBind(
      OnModelBoundListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PrescriptionEpoxyModelHolder object) {
    // The base class's unbind runs first, so the listener is told only after it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PrescriptionEpoxyModel_ onUnbind(
      OnModelUnboundListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      PrescriptionEpoxyModelHolder object) {
    // The listener is told before the base class, here and for visibility changes below, and gets
    // this model, the holder and the state in that order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PrescriptionEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PrescriptionEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PrescriptionEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ domainPrescription(DomainPrescription domainPrescription) {
    onMutation();
    this.domainPrescription = domainPrescription;
    return this;
  }

  /**
   * A plain read with no onMutation call, so it can be used at any time.
   */
  public DomainPrescription domainPrescription() {
    return domainPrescription;
  }

  @Override
  public PrescriptionEpoxyModel_ onPrescriptionItemSelection(
      OnPrescriptionItemSelection onPrescriptionItemSelection) {
    onMutation();
    this.onPrescriptionItemSelection = onPrescriptionItemSelection;
    return this;
  }

  public OnPrescriptionItemSelection onPrescriptionItemSelection() {
    return onPrescriptionItemSelection;
  }

  @Override
  public PrescriptionEpoxyModel_ id(long id) {
    // Each id overload passes the key to the base model and only narrows the return type for
    // chaining; any mutation check is left to the base.
    super.id(id);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * As with id, layout, spanSizeOverride, show and hide hand off to the base model and return this
   * as the concrete type.
   */
  @Override
  public PrescriptionEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PrescriptionEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PrescriptionEpoxyModelHolder createNewHolder(ViewParent parent) {
    // A fresh holder each time Epoxy creates a view for this model.
    return new PrescriptionEpoxyModelHolder();
  }

  @Override
  public PrescriptionEpoxyModel_ reset() {
    // Clears the four lifecycle listeners and both attributes before the base reset, so a reused
    // model carries none of them over.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.domainPrescription = null;
    this.onPrescriptionItemSelection = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The concrete-class check means a plain PrescriptionEpoxyModel is never equal to this one;
    // super.equals then compares what the base class compares.
    if (!(o instanceof PrescriptionEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    PrescriptionEpoxyModel_ that = (PrescriptionEpoxyModel_) o;
    // Listeners count only by being set or not: two models whose bound listeners are different
    // lambdas are still equal, so the diff does not rebind a row just because a new listener was
    // built.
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
    // The two attributes compare by their own equals, so a changed prescription or a different
    // selection callback makes the models unequal and the row is bound again.
    if (domainPrescription != null ? !domainPrescription.equals(that.domainPrescription) : that.domainPrescription != null) {
      return false;
    }
    if (onPrescriptionItemSelection != null ? !onPrescriptionItemSelection.equals(that.onPrescriptionItemSelection) : that.onPrescriptionItemSelection != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, with each listener adding only 1 or 0. For example, with only the bound
    // listener set, result becomes 31*h+1 and then 31*(31*h+1)+0, and swapping in another bound
    // listener leaves it unchanged.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (domainPrescription != null ? domainPrescription.hashCode() : 0);
    result = 31 * result + (onPrescriptionItemSelection != null ? onPrescriptionItemSelection.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the two attributes and then the base model's own text; the listeners are not printed.
    return "PrescriptionEpoxyModel_{"
        + "domainPrescription=" + domainPrescription
        + ", onPrescriptionItemSelection=" + onPrescriptionItemSelection
        + "}" 
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used for the row unless layout(int) sets another one.
    return R.layout.rx_item;
  }
}
