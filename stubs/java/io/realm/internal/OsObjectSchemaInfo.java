// Stand-in for Realm: schema of one model (nothing to hold here).
package io.realm.internal;

public class OsObjectSchemaInfo {
}
