// Stand-in for Realm: names the file of a realm under the app's files dir.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    final File file;

    RealmConfiguration(File file) {
        this.file = file;
    }

    public static class Builder {
        private final Context context;
        private String name = "default.realm";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * These three setters store nothing here, while Realm records the version, the migration
         * choice and the modules.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder modules(Object module) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(context.getFilesDir(), name));
        }
    }
}
