/*
 * Holds one emergency message and its link click listener for display in an Epoxy list, and routes
 * lifecycle events to optional listeners. Setters call onMutation before writing a field and
 * return this, so a controller can chain calls and the base model can notice changes made after
 * adding. addTo records the model's state, and the pre-bind and post-bind hooks check that state
 * again. equals and hashCode define the state whose change causes a rebind, and reset clears every
 * field so the instance can be reused.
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
import io.miralix.chat.domain.messages.EmergencyMessage;

public class EmergencyMessageEpoxyModel_ extends EmergencyMessageEpoxyModel implements GeneratedModel<EmergencyMessageEpoxyModel.EmergencyMessageEpoxyModelHolder>, EmergencyMessageEpoxyModelBuilder {
    /**
     * The four lifecycle listeners below are each optional; a null field means that event is
     * passed to the superclass only.
     */
    private OnModelBoundListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Records the model's current state while adding it, so that the later bind checks have
        // something to compare against.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final EmergencyMessageEpoxyModelHolder object, final int position) {
        // Runs before binding and fails if any setter changed the model after addTo, which would
        // put the shown view out of step with the controller's state.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final EmergencyMessageEpoxyModelHolder object, int position) {
        // The bound listener runs before the second check, so if it mutates the model, that fails
        // as "changed during the bind call".
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public EmergencyMessageEpoxyModel_ onBind(OnModelBoundListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(EmergencyMessageEpoxyModelHolder object) {
        super.unbind(object);
        // The superclass unbinds first, so the unbound listener sees the holder after base
        // cleanup.
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public EmergencyMessageEpoxyModel_ onUnbind(OnModelUnboundListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, EmergencyMessageEpoxyModelHolder object) {
        // Here the listener runs before the superclass handler, which is the opposite order to
        // unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public EmergencyMessageEpoxyModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, EmergencyMessageEpoxyModelHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public EmergencyMessageEpoxyModel_ onVisibilityChanged(OnModelVisibilityChangedListener<EmergencyMessageEpoxyModel_, EmergencyMessageEpoxyModelHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ emergencyMessage(EmergencyMessage emergencyMessage) {
        // Goes through onMutation like every other setter, so changing the message after the model
        // is added is flagged, not silently shown stale.
        onMutation();
        this.emergencyMessage = emergencyMessage;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public EmergencyMessage emergencyMessage() {
        return emergencyMessage;
    }

    @Override
    public EmergencyMessageEpoxyModel_ onEmergencyLinkClickListener(OnEmergencyLinkClickListener onEmergencyLinkClickListener) {
        onMutation();
        this.onEmergencyLinkClickListener = onEmergencyLinkClickListener;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public OnEmergencyLinkClickListener onEmergencyLinkClickListener() {
        return onEmergencyLinkClickListener;
    }

    /**
     * The id and display overloads all delegate to the superclass and differ only in returning
     * this type, which keeps chained builder calls typed to this class.
     */
    @Override
    public EmergencyMessageEpoxyModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ show() {
        super.show();
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EmergencyMessageEpoxyModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected EmergencyMessageEpoxyModelHolder createNewHolder(ViewParent parent) {
        // Each new view gets a fresh, empty holder; the parent view is not needed to build it.
        return new EmergencyMessageEpoxyModelHolder();
    }

    @Override
    public EmergencyMessageEpoxyModel_ reset() {
        // Clears both content fields and all four listeners before the superclass reset, so a
        // reused instance carries nothing from its last use.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.emergencyMessage = null;
        this.onEmergencyLinkClickListener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmergencyMessageEpoxyModel_)) return false;
        if (!super.equals(o)) return false;

        EmergencyMessageEpoxyModel_ that = (EmergencyMessageEpoxyModel_) o;

        // Lifecycle listeners are compared only by whether they are set. Swapping one listener for
        // another therefore does not count as a change, but adding or removing one does.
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
        if (emergencyMessage != null ? !emergencyMessage.equals(that.emergencyMessage) : that.emergencyMessage != null) {
            return false;
        }
        // The click listener is compared with equals. Unless its class overrides equals, a new
        // instance on each build makes otherwise equal models differ and forces a rebind.
        if (onEmergencyLinkClickListener != null ? !onEmergencyLinkClickListener.equals(that.onEmergencyLinkClickListener) : that.onEmergencyLinkClickListener != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals: set listeners add 1 and unset ones add 0. For example, if
        // super.hashCode() were 0 and only the bound listener were set, the result would be 1·31^5
        // = 28629151.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (emergencyMessage != null ? emergencyMessage.hashCode() : 0);
        result = 31 * result + (onEmergencyLinkClickListener != null ? onEmergencyLinkClickListener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only the message and click listener; the four lifecycle listeners are left out.
        return "EmergencyMessageEpoxyModel_{" +
                "emergencyMessage=" + emergencyMessage +
                ", onEmergencyLinkClickListener=" + onEmergencyLinkClickListener +
                "}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout used unless layout(int) supplies a different one.
        return R.layout.chat_emergency_message;
    }
}
