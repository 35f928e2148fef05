// Stand-in for Realm: implemented by the generated proxy classes.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy {

    class CacheData<E extends RealmModel> {
    }
}
