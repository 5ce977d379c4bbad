// Stand-in for the Realm SDK (native; can't run on the JVM): names the in-memory store a Realm opens.
package io.realm;

/**
 * Only the name matters here: each name is one process-wide in-memory store. Schema version,
 * migration and UI-thread policies have no effect on a store that lives only in memory.
 */
public class RealmConfiguration {
    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allowQueriesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
