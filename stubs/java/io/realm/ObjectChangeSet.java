// Stand-in for the Realm SDK (native; can't run on the JVM): what a committed transaction did to one object.
package io.realm;

public final class ObjectChangeSet {
    private final boolean deleted;
    private final String[] changedFields;

    ObjectChangeSet(boolean deleted, String[] changedFields) {
        this.deleted = deleted;
        this.changedFields = changedFields;
    }

    /** True when the transaction removed the object from the store. */
    public boolean isDeleted() {
        return deleted;
    }

    /** Names of the fields whose values the transaction changed (empty when deleted). */
    public String[] getChangedFields() {
        return changedFields.clone();
    }
}
