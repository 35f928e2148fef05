// Stand-in for Realm: implemented by every model.
package io.realm;

public interface RealmModel {
}
