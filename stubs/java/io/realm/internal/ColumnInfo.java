// Stand-in for Realm: column information of a model (nothing to hold here).
package io.realm.internal;

public abstract class ColumnInfo {
}
