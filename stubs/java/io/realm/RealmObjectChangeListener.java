// Stand-in for the Realm SDK (native; can't run on the JVM): listener for changes to one stored object.
package io.realm;

public interface RealmObjectChangeListener<T extends RealmObject> {
    void onChange(T object, ObjectChangeSet changeSet);
}
