// Stand-in for Realm: the base class of the models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
