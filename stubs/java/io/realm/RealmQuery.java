// Stand-in for the Realm SDK (native; can't run on the JVM): a query over one class of the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** Conditions are ANDed; the store is read when findAll or findFirst runs. */
public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /** Orders by a Comparable field; nulls come first in ascending order and last in descending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<E> ascending = (a, b) -> {
            Comparable x = (Comparable) RealmStore.get(field, a);
            Comparable y = (Comparable) RealmStore.get(field, b);
            if (x == null || y == null) {
                return x == y ? 0 : x == null ? -1 : 1;
            }
            return x.compareTo(y);
        };
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, run());
    }

    /** The first matching object, or null when none matches. */
    public E findFirst() {
        List<E> matches = run();
        return matches.isEmpty() ? null : matches.get(0);
    }

    private List<E> run() {
        List<E> matches = new ArrayList<>();
        synchronized (store) {
            for (RealmObject object : store.all(clazz)) {
                if (matches(object)) {
                    matches.add(clazz.cast(object));
                }
            }
        }
        if (order != null) {
            matches.sort(order);
        }
        return matches;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(RealmStore.get(fields.get(i), object), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
