// Stand-in for Realm: schema of a realm (nothing to hold here).
package io.realm.internal;

public class OsSchemaInfo {
}
