// Stand-in for the Realm SDK (native; can't run on the JVM): sort order for RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
