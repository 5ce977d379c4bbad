// Stand-in for the Realm SDK (native; can't run on the JVM): the process-wide in-memory object store behind one configuration.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects of each class, in insertion order, keyed by their @PrimaryKey field (classes without one
 * get a fresh key per insert). The stored objects are the managed ones that queries return. Every
 * access synchronizes on the store, and a transaction holds that lock from start to commit, so
 * transactions run one at a time. A transaction that throws is not rolled back.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Field>> KEYS = new ConcurrentHashMap<>();

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    /** Stored objects that have change listeners. */
    private final Map<RealmObject, Boolean> watched = new IdentityHashMap<>();

    static synchronized RealmStore forName(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    // ---- reflection over the models ----

    /** The persisted fields of a model: every non-static, non-transient field below RealmObject. */
    static List<Field> fields(Class<?> cls) {
        return FIELDS.computeIfAbsent(cls, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    result.add(f);
                }
            }
            return Collections.unmodifiableList(result);
        });
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + cls.getSimpleName());
    }

    private static Field primaryKey(Class<?> cls) {
        return KEYS.computeIfAbsent(cls, c -> {
            for (Field f : fields(c)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return Optional.of(f);
                }
            }
            return Optional.empty();
        }).orElse(null);
    }

    static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " needs a no-argument constructor", e);
        }
    }

    /**
     * Copies every persisted field of source into target. Model objects inside (links and list
     * elements) are stored too when intoStore, else copied out; lists and dates are new instances.
     */
    private void copyFields(RealmObject source, RealmObject target, boolean intoStore) {
        for (Field f : fields(source.getClass())) {
            set(f, target, copyValue(get(f, source), intoStore));
        }
    }

    private Object copyValue(Object value, boolean intoStore) {
        if (value instanceof RealmObject) {
            return intoStore ? upsert((RealmObject) value) : detach((RealmObject) value);
        }
        if (value instanceof List) {
            RealmList<Object> copy = new RealmList<>();
            for (Object element : (List<?>) value) {
                copy.add(copyValue(element, intoStore));
            }
            return copy;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    // ---- operations ----

    /** Stores object by its primary key, replacing the field values of a stored one with that key. */
    synchronized RealmObject upsert(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> cls = object.getClass();
        LinkedHashMap<Object, RealmObject> table = tables.computeIfAbsent(cls, c -> new LinkedHashMap<>());
        Field key = primaryKey(cls);
        Object id = key != null ? get(key, object) : new Object();
        RealmObject stored = table.get(id);
        if (stored == null) {
            stored = object.store == this ? object : newInstance(cls);
            stored.store = this;
            table.put(id, stored);
        }
        copyFields(object, stored, true);
        return stored;
    }

    /** An unmanaged deep copy of a stored object. */
    synchronized RealmObject detach(RealmObject object) {
        RealmObject copy = newInstance(object.getClass());
        copyFields(object, copy, false);
        return copy;
    }

    synchronized void delete(RealmObject object) {
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        if (table != null && table.values().remove(object)) {
            object.store = null;
        }
    }

    /** The stored objects of a class, in insertion order. */
    synchronized List<RealmObject> all(Class<?> cls) {
        LinkedHashMap<Object, RealmObject> table = tables.get(cls);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
    }

    // ---- change listeners ----

    synchronized void watch(RealmObject object) {
        watched.put(object, Boolean.TRUE);
    }

    /** Field values of the watched objects, taken when a transaction starts. */
    synchronized Map<RealmObject, Map<String, Object>> snapshot() {
        Map<RealmObject, Map<String, Object>> snapshot = new IdentityHashMap<>();
        for (RealmObject object : watched.keySet()) {
            snapshot.put(object, values(object));
        }
        return snapshot;
    }

    private static Map<String, Object> values(RealmObject object) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field f : fields(object.getClass())) {
            Object value = get(f, object);
            values.put(f.getName(), value instanceof List ? new ArrayList<>((List<?>) value)
                    : value instanceof Date ? new Date(((Date) value).getTime()) : value);
        }
        return values;
    }

    /** Compares the watched objects with their snapshot and returns the listener calls to make. */
    synchronized List<Runnable> changesSince(Map<RealmObject, Map<String, Object>> before) {
        List<Runnable> calls = new ArrayList<>();
        for (Map.Entry<RealmObject, Map<String, Object>> entry : before.entrySet()) {
            RealmObject object = entry.getKey();
            if (object.store != this) {
                watched.remove(object);
                ObjectChangeSet deleted = new ObjectChangeSet(true, new String[0]);
                calls.add(() -> object.notifyListeners(deleted));
                continue;
            }
            List<String> changed = new ArrayList<>();
            Map<String, Object> now = values(object);
            for (Map.Entry<String, Object> value : now.entrySet()) {
                if (!Objects.equals(value.getValue(), entry.getValue().get(value.getKey()))) {
                    changed.add(value.getKey());
                }
            }
            if (!changed.isEmpty()) {
                ObjectChangeSet changeSet = new ObjectChangeSet(false, changed.toArray(new String[0]));
                calls.add(() -> object.notifyListeners(changeSet));
            }
        }
        return calls;
    }
}
