// Stand-in for the Realm SDK (native; can't run on the JVM): the result list of a query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The stored objects a query matched when it ran (a snapshot, not a live view). */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final List<E> objects;

    RealmResults(RealmStore store, List<E> objects) {
        this.store = store;
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Removes every object of these results from the store; true if there was any. */
    public boolean deleteAllFromRealm() {
        boolean any = !objects.isEmpty();
        synchronized (store) {
            for (E object : objects) {
                store.delete(object);
            }
        }
        objects.clear();
        return any;
    }
}
