/*
 * Row model for a prescription sub-header in an Epoxy list, which adds chainable setters, optional
 * lifecycle listeners and value comparison on top of PrescriptionSubHeaderEpoxyModel. Every setter
 * calls onMutation before it writes a field, so Epoxy can tell when a model changes after it was
 * added to a controller. handlePreBind and handlePostBind then check that the state stayed the
 * same across binding. The listener fields are invoked from the bind, unbind and visibility
 * callbacks when they are set, and reset clears them together with the two row properties.
 */
package io.miralix.refills.ui.epoxy;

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
import io.miralix.refills.domain.DomainPrescriptionSubHeader;

public class PrescriptionSubHeaderEpoxyModel_ extends PrescriptionSubHeaderEpoxyModel implements GeneratedModel<PrescriptionSubHeaderEpoxyModel.PrescriptionSubHeaderEpoxyModelHolder>, PrescriptionSubHeaderEpoxyModelBuilder {
  /**
   * Optional callback run at the end of each bind, and null means none. For this and the three
   * listener fields below, equals and hashCode look only at whether the field is set, not at which
   * instance it holds.
   */
  private OnModelBoundListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add so that the debug checks see the model as it was added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PrescriptionSubHeaderEpoxyModelHolder object, final int position) {
    // Runs before the view is bound and checks that the model's state still matches its state when
    // added, so a setter called between addTo and bind is reported.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PrescriptionSubHeaderEpoxyModelHolder object,
      int position) {
    // The listener runs before the second check, so a listener that mutates the model during bind
    // is also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ onBind(
      OnModelBoundListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> listener) {
    // onMutation runs before the write, so a change to a model that is already added is flagged
    // before it takes effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PrescriptionSubHeaderEpoxyModelHolder object) {
    // The base unbind runs first, so the listener sees the holder after the base class has
    // released it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ onUnbind(
      OnModelUnboundListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      PrescriptionSubHeaderEpoxyModelHolder object) {
    // The listener is told about the new state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PrescriptionSubHeaderEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ prescriptionHeader(
      DomainPrescriptionSubHeader prescriptionHeader) {
    // Replaces the sub-header data shown by the row, and null is accepted, which is also the state
    // after reset.
    onMutation();
    this.prescriptionHeader = prescriptionHeader;
    return this;
  }

  /**
   * Returns the current header, or null if none was set or after reset.
   */
  public DomainPrescriptionSubHeader prescriptionHeader() {
    return this.prescriptionHeader;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ onInfoIconClickListener(
      OnInfoIconClickListener onInfoIconClickListener) {
    onMutation();
    this.onInfoIconClickListener = onInfoIconClickListener;
    return this;
  }

  public OnInfoIconClickListener onInfoIconClickListener() {
    return this.onInfoIconClickListener;
  }

  /**
   * Each id overload only narrows the return type, so chained builder calls keep this model type
   * and the base class sets the identity.
   */
  @Override
  public PrescriptionSubHeaderEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ id(Number... numbers) {
    super.id(numbers);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ layout(int layoutRes) {
    // The layout set here is used instead of getDefaultLayout when it is given.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ show() {
    // show, show(boolean) and hide keep the base visibility behaviour and only return this type
    // for chaining.
    super.show();
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PrescriptionSubHeaderEpoxyModelHolder createNewHolder(ViewParent parent) {
    // Returns a new empty holder for each created view, and Epoxy fills it from the inflated view.
    return new PrescriptionSubHeaderEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.row_prescription_sub_header_epoxy;
  }

  @Override
  public PrescriptionSubHeaderEpoxyModel_ reset() {
    // Clears the four listeners and both row properties before the base reset, so the model
    // returns to its unconfigured state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    prescriptionHeader = null;
    onInfoIconClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PrescriptionSubHeaderEpoxyModel_)) return false;
    // Base-class state must match first, and only then are the fields of this class compared.
    if (!super.equals(o)) return false;
    PrescriptionSubHeaderEpoxyModel_ that = (PrescriptionSubHeaderEpoxyModel_) o;
    // The listeners are compared only by null-ness, so two models that carry different bound
    // listeners still count as equal and do not force a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The header decides through its own equals, so DomainPrescriptionSubHeader's equality sets
    // whether the row is seen as changed.
    if (prescriptionHeader != null ? !prescriptionHeader.equals(that.prescriptionHeader) : that.prescriptionHeader != null) return false;
    // The click listener is compared by equals, so a listener instance that does not override
    // equals makes otherwise identical models differ.
    if (onInfoIconClickListener != null ? !onInfoIconClickListener.equals(that.onInfoIconClickListener) : that.onInfoIconClickListener != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, with each listener adding 1 if set and 0 if not. For example, with base hash
    // h and every field null the result is h multiplied by 31 six times.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (prescriptionHeader != null ? prescriptionHeader.hashCode() : 0);
    result = 31 * result + (onInfoIconClickListener != null ? onInfoIconClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the header and the click listener but not the lifecycle listeners, and the base
    // string follows.
    return "PrescriptionSubHeaderEpoxyModel_{" +
        "prescriptionHeader=" + prescriptionHeader +
        ", onInfoIconClickListener=" + onInfoIconClickListener +
        "}" + super.toString();
  }
}
