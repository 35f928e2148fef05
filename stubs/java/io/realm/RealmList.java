// Stand-in for Realm: a list field of a model (a plain list here).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
