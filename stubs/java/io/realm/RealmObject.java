// Stand-in for the Realm SDK (native; can't run on the JVM): base class of the stored models.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class of the models. An object returned by a query is the stored object itself ("managed");
 * one built with its constructor or copied out with copyFromRealm is not. The fields here are
 * transient so that Gson and the store's field copying skip them.
 */
public abstract class RealmObject {
    /** The store holding this object, or null while unmanaged. */
    transient RealmStore store;
    private final transient List<Registration> listeners = new CopyOnWriteArrayList<>();

    /**
     * Calls the listener after each transaction that changes or deletes this object, on the
     * looper of the thread that registered it (directly on the committing thread if it has none).
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmObjectChangeListener<E> listener) {
        if (store == null) {
            throw new IllegalArgumentException("Only managed objects can have change listeners.");
        }
        Looper looper = Looper.myLooper();
        listeners.add(new Registration((RealmObjectChangeListener<RealmObject>) (RealmObjectChangeListener<?>) listener,
                looper != null ? new Handler(looper) : null));
        store.watch(this);
    }

    /** Delivers one change set to every registered listener (called by the store after a commit). */
    void notifyListeners(ObjectChangeSet changeSet) {
        for (Registration registration : listeners) {
            Runnable call = () -> registration.listener.onChange(this, changeSet);
            if (registration.handler != null) {
                registration.handler.post(call);
            } else {
                call.run();
            }
        }
    }

    private static final class Registration {
        final RealmObjectChangeListener<RealmObject> listener;
        final Handler handler;

        Registration(RealmObjectChangeListener<RealmObject> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }
}
