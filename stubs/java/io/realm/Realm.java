// Stand-in for the Realm SDK (native; can't run on the JVM): in-memory store with the calls this app makes.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A handle on the in-memory store of one configuration. As in Realm, getDefaultInstance returns
 * the same handle on the same thread and counts the opens; close() counts down, and the handle is
 * closed when the count reaches zero.
 */
public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private final Map<String, Realm> openOnThread;
    private int openCount;

    private Realm(RealmConfiguration configuration, Map<String, Realm> openOnThread) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getName());
        this.openOnThread = openOnThread;
    }

    /** Sets a default configuration ("default.realm") unless one is already set. */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    private static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getName());
        if (realm == null) {
            realm = new Realm(configuration, open);
            open.put(configuration.getName(), realm);
        }
        realm.openCount++;
        return realm;
    }

    public void close() {
        if (openCount > 0 && --openCount == 0) {
            openOnThread.remove(configuration.getName());
        }
    }

    public boolean isClosed() {
        return openCount == 0;
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Runs the transaction holding the store's lock, then calls the change listeners of the
     * objects it changed or deleted.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        List<Runnable> notifications;
        synchronized (store) {
            Map<RealmObject, Map<String, Object>> before = store.snapshot();
            transaction.execute(this);
            notifications = store.changesSince(before);
        }
        for (Runnable notification : notifications) {
            notification.run();
        }
    }

    /**
     * Runs the transaction on a background thread with its own handle, then calls onSuccess or
     * onError on the looper of the calling thread (on the background thread if it has none).
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper();
        Handler handler = looper != null ? new Handler(looper) : null;
        ASYNC.execute(() -> {
            Realm background = getInstance(configuration);
            Throwable failure = null;
            try {
                background.executeTransaction(transaction);
            } catch (Throwable t) {
                failure = t;
            } finally {
                background.close();
            }
            Throwable error = failure;
            Runnable callback = () -> {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                }
            };
            if (handler != null) {
                handler.post(callback);
            } else {
                callback.run();
            }
        });
    }

    /** Stores the object under its primary key, replacing a stored object with the same key. */
    public void insertOrUpdate(RealmObject object) {
        checkOpen();
        store.upsert(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkOpen();
        synchronized (store) {
            for (RealmObject object : objects) {
                store.upsert(object);
            }
        }
    }

    /** Unmanaged deep copies, still readable after this Realm is closed. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            for (E object : realmObjects) {
                copies.add((E) store.detach(object));
            }
        }
        return copies;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
