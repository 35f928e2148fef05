/*
 * Routes Realm's generic persistence operations to the generated proxy class of each of seven
 * model classes: RuleInfo, PatternInfo, Issue, AppInfo, WhiteList, HistoryScan and Hash. Each
 * method first settles on one model class. For object-based calls it takes the object's runtime
 * class, stepping up to the superclass when the object is a RealmObjectProxy; for class-based
 * calls it checks the passed Class with checkClass. It then walks an if/else chain of exact equals
 * tests and calls the matching proxy's static method, and any class that matches no branch throws
 * the exception built by getMissingProxyClassException. The only static state is MODEL_CLASSES;
 * newInstance also fills and clears BaseRealm's shared object context around each proxy
 * construction. Supporting a new model class means adding it to MODEL_CLASSES, to the schema map
 * and to every dispatch chain.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Row;

import java.util.List;

/**
 * Implements {@link io.realm.internal.RealmProxyMediator} and routes every operation to the proxy
 * class of the matching anti-malware database model.
 */
@io.realm.annotations.RealmModule
public class RealModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Fixed set of the seven model classes this mediator can route, built once when the class
     * loads. The same read-only instance is handed out by getModelClasses, so every caller shares
     * it, and any attempt to add or remove entries throws UnsupportedOperationException. It should
     * list exactly the classes that have a branch in each dispatch chain below and a key in
     * getExpectedObjectSchemaInfoMap.
     */
    public static final java.util.Set<Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 7 matches the number of classes added below. HashSet keeps no
        // insertion order, so code iterating MODEL_CLASSES must not rely on the RuleInfo-first
        // order of these add calls.
        java.util.Set<Class<? extends io.realm.RealmModel>> modelClasses = new java.util.HashSet<Class<? extends io.realm.RealmModel>>(7);
        modelClasses.add(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class);
        modelClasses.add(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class);
        modelClasses.add(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class);
        modelClasses.add(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class);
        modelClasses.add(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class);
        modelClasses.add(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class);
        modelClasses.add(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class);
        // Only the unmodifiable wrapper is published; the mutable HashSet stays local to this
        // static block, so no other code can change the set after initialization.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Writes one object by handing it, together with the caller's cache map, to the insert method
     * of its model's proxy; nothing is returned. The cache is passed through untouched, so entries
     * the proxy records stay visible to later calls that reuse the same map.
     */
    @Override
    public void insert(io.realm.Realm realm, io.realm.RealmModel object, java.util.Map<io.realm.RealmModel, Long> cache) {
        // Managed objects are instances of generated proxy subclasses, so getClass() alone would
        // not equal any model class. For example, a managed Hash is a HashRealmProxy whose
        // superclass is Hash, while an unmanaged Hash is used as-is. Matching below is by exact
        // equals, so a non-proxy subclass of a model class keeps its own class, matches no branch
        // and ends in the exception.
        final Class<?> clazz = (object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // The branch order carries no priority: the seven classes are distinct and compared with
        // equals rather than instanceof, so at most one branch can match.
        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo) object, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo) object, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue) object, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo) object, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList) object, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan) object, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash) object, cache);
        } else {
            // Reached for any class outside the seven models. This includes a null class only if
            // getClass had somehow returned null, which it cannot; a null object would already
            // have failed with a NullPointerException at the instanceof/getClass step above.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes a whole collection with a single routing decision. The first element picks the model
     * class and is inserted on its own, and then the rest of the iterator goes to the same proxy's
     * bulk insert. An empty collection does nothing and throws nothing.
     */
    @Override
    public void insert(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        // The iterator is created once and shared by both steps below. Advancing it here is what
        // keeps the first element out of the remaining-elements call.
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        // One cache map, sized to the collection, serves both the single-element call and the
        // iterator call. Entries recorded while writing the first element are therefore still
        // present when the remaining elements are written.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        // Guards against an empty collection. Without it, iterator.next() would throw
        // NoSuchElementException.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            io.realm.RealmModel first = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<io.realm.RealmModel> clazz = (first instanceof io.realm.internal.RealmObjectProxy)
                ? (Class<io.realm.RealmModel>) first.getClass().getSuperclass()
                : (Class<io.realm.RealmModel>) first.getClass();

            // The first element goes through the single-object proxy insert, using the class
            // derived just above. A first element whose class is not one of the seven throws
            // before any other element is touched.
            if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.insert(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash) first, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only runs when elements remain after the first. For a three-element list of Issue
            // objects, the first Issue is inserted above and the iterator, now positioned at the
            // second element, is handed to the Issue proxy, which sees the last two. A one-element
            // collection stops here.
            if (iterator.hasNext()) {
                // Routing for the remaining elements reuses the first element's class. This method
                // does not check the classes of later elements, so callers must pass collections
                // of a single model type; what a proxy does with a foreign element depends on that
                // proxy.
                if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but calls each proxy's insertOrUpdate, so the
     * proxy decides whether an existing row is updated or a new one is written. The caller's cache
     * is passed through unchanged.
     */
    @Override
    public void insertOrUpdate(io.realm.Realm realm, io.realm.RealmModel obj, java.util.Map<io.realm.RealmModel, Long> cache) {
        // Resolves the model class the same way as insert: a proxy instance steps up to its
        // superclass, and an unmanaged instance keeps its own class.
        final Class<?> clazz = (obj instanceof io.realm.internal.RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        // As in every chain here, classes are compared by exact equality, and the order of the
        // branches does not affect which one runs.
        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo) obj, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo) obj, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue) obj, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo) obj, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList) obj, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan) obj, cache);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash) obj, cache);
        } else {
            // Any object whose resolved class is not one of the seven models ends here with the
            // exception from getMissingProxyClassException.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk form of insertOrUpdate, with the same two-step shape as the bulk insert. The first
     * element decides the class and is written on its own, then the advanced iterator goes to that
     * proxy's iterator overload. An empty collection is a no-op.
     */
    @Override
    public void insertOrUpdate(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        // A single cache map, presized to the element count, is shared by the first-element call
        // and the remaining-elements call.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            io.realm.RealmModel first = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<io.realm.RealmModel> clazz = (first instanceof io.realm.internal.RealmObjectProxy)
                ? (Class<io.realm.RealmModel>) first.getClass().getSuperclass()
                : (Class<io.realm.RealmModel>) first.getClass();

            // The first element is written through the single-object insertOrUpdate. An unknown
            // class throws here, before the iterator call is attempted.
            if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan) first, cache);
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
                io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.insertOrUpdate(realm, (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash) first, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held only one element. Otherwise the iterator, already
            // past the first element, carries elements two through n.
            if (iterator.hasNext()) {
                // The same resolved class selects the proxy for all remaining elements, without
                // any per-element class check in this method.
                if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
                    io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Copies an object into the realm, or updates the matching existing row when update is true,
     * and returns the proxy's result typed as E. The ColumnInfo for the model is looked up from
     * realm.getSchema() on every call and downcast to that proxy's own ColumnInfo subtype before
     * being passed along. The update flag, the model-to-proxy cache and the import flags all pass
     * through unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E copyOrUpdate(io.realm.Realm realm, E obj, boolean update,
        java.util.Map<io.realm.RealmModel, io.realm.internal.RealmObjectProxy> cache, java.util.Set<ImportFlag> flags) {
		// The same superclass step as in insert. It lets an already-managed object and a plain
		// unmanaged instance of the same model reach the same branch.
		Class<?> clazz = obj instanceof io.realm.internal.RealmObjectProxy ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            // clazz.cast checks at run time that the proxy's result is an instance of the resolved
            // model class, and throws ClassCastException if it is not. The outer (E) cast is
            // unchecked and only satisfies the generic return type.
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.RuleInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class), (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.PatternInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class), (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.copyOrUpdate(realm, (io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.IssueColumnInfo) realm.getSchema().getColumnInfo(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class), (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue) obj, update, cache, flags));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.AppInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class), (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.copyOrUpdate(realm, (io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.WhiteListColumnInfo) realm.getSchema().getColumnInfo(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class), (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList) obj, update, cache, flags));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.copyOrUpdate(realm, (io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.HistoryScanColumnInfo) realm.getSchema().getColumnInfo(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class), (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan) obj, update, cache, flags));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.copyOrUpdate(realm, (io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.HashColumnInfo) realm.getSchema().getColumnInfo(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class), (com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash) obj, update, cache, flags));
        } else {
            // Objects whose class is not one of the seven models, including an unmanaged instance
            // of an unrelated RealmModel, end here without touching the realm.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column-index metadata for one model class from the native schema description.
     * Each proxy reads its own table's columns from schemaInfo. checkClass runs before any branch,
     * so the base-class validation applies even to classes that would fall through to the final
     * else.
     */
    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends io.realm.RealmModel> clazz, io.realm.internal.OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            return io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            return io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            return io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            return io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            return io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            return io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            return io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the name registered for each model as a string literal rather than
     * clazz.getSimpleName(). The result therefore does not change if the Java class is renamed or
     * its runtime name is altered, but it must be edited by hand whenever a model's stored name is
     * meant to change.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends io.realm.RealmModel> clazz) {
        // Validation happens before the name lookup, so an invalid argument fails in checkClass
        // rather than reaching the chain.
        checkClass(clazz);

        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            return "RuleInfo";
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            return "PatternInfo";
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            return "Issue";
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            return "AppInfo";
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            return "WhiteList";
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            return "HistoryScan";
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            return "Hash";
        } else {
            // A class not among the seven has no registered name and throws instead of returning
            // null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a fresh map on every call, pairing each model class with the expected schema that its
     * proxy publishes as a static field. Callers may change the returned map without affecting
     * later calls. Its keys should stay the same seven classes as MODEL_CLASSES.
     */
    @Override
    public java.util.Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A capacity of 7 matches the seven entries added below.
        java.util.Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new java.util.HashMap<>(7);
        map.put(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class, io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.expectedObjectSchemaInfo);
        map.put(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class, io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.expectedObjectSchemaInfo);
        map.put(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class, io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.expectedObjectSchemaInfo);
        map.put(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class, io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.expectedObjectSchemaInfo);
        map.put(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class, io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.expectedObjectSchemaInfo);
        map.put(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class, io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class, io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.expectedObjectSchemaInfo);
        return map;
    }

    /**
     * Returns the shared read-only set rather than a copy, so repeated calls return the identical
     * object.
     */
    @Override
    public java.util.Set<Class<? extends io.realm.RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Constant true, independent of any input or state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Creates, or updates when update is true, one object of the given class from a JSONObject.
     * Here the class comes from the caller rather than from an instance, so no proxy superclass
     * step is needed. Any JSONException raised by a proxy propagates unchanged to the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, io.realm.Realm realm, org.json.JSONObject json, boolean update)
        throws org.json.JSONException {
        // The check runs before dispatch, so an invalid class fails before any JSON is read.
        checkClass(clazz);

        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            // clazz here is Class<E>, so clazz.cast already yields E. The extra (E) cast is the
            // one the cast suppression annotation above covers.
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unknown class throws after checkClass, and no proxy ever reads the JSON.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates one object of the given class by reading from an android.util.JsonReader. The proxy
     * consumes the reader from its current position, so the caller must have it positioned at the
     * object to read. An IOException from reading propagates to the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E createUsingJsonStream(Class<E> clazz, io.realm.Realm realm, JsonReader reader)
        throws java.io.IOException {
        // As with the JSONObject variant, validation happens before any input is consumed.
        checkClass(clazz);

        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // An unknown class throws before the reader is advanced.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces a copy detached from the realm, down to maxDepth levels, sharing the given cache
     * across the copy so objects reached more than once can be looked up there. The starting level
     * passed to the proxy is always 0.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<io.realm.RealmModel, io.realm.internal.RealmObjectProxy.CacheData<io.realm.RealmModel>> cache) {
        // Unlike the other object-based methods, this one takes the superclass without an
        // instanceof test, so the argument must be a managed proxy instance. A plain unmanaged
        // instance resolves to its own parent class, matches no branch and throws.
        Class<?> clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
            // The result is checked at run time with clazz.cast against the resolved model class
            // before the unchecked (E) cast.
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy.createDetachedCopy((com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy.createDetachedCopy((com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy.createDetachedCopy((com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy.createDetachedCopy((com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy.createDetachedCopy((com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy.createDetachedCopy((com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
            return (E) clazz.cast(io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy.createDetachedCopy((com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass is not one of the seven models, for example when an
            // unmanaged model instance was passed.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Constructs the proxy object for one row of the given model class. Because the generated
     * proxies are created with a no-argument constructor, the realm, row, column info,
     * default-value flag and excluded fields are passed through BaseRealm's shared object context
     * instead of as constructor arguments.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once and used both for set and for clear, so the finally
        // block always clears the same instance that was filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before any constructor runs, so each
            // proxy created below sees this call's realm and row. The cast of baseRealm to
            // BaseRealm sits inside the try, so if it fails, the finally block still runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Validation comes after the context is filled; a failing check still reaches the
            // clear in finally.
            checkClass(clazz);

            if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo.class)) {
                // clazz.cast turns the concrete proxy into E; it succeeds because each proxy class
                // extends the model class it is paired with.
                return clazz.cast(new io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_RuleInfoRealmProxy());
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo.class)) {
                return clazz.cast(new io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_PatternInfoRealmProxy());
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue.class)) {
                return clazz.cast(new io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_IssueRealmProxy());
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo.class)) {
                return clazz.cast(new io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_AppInfoRealmProxy());
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList.class)) {
                return clazz.cast(new io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_WhiteListRealmProxy());
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan.class)) {
                return clazz.cast(new io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HistoryScanRealmProxy());
            } else if (clazz.equals(com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash.class)) {
                return clazz.cast(new io.realm.com_quatezo_enterprisemobilesecurity_AVCore_antiMalware_database_realm_object_HashRealmProxy());
            } else {
                // A class with no branch throws here, and the context is still cleared on the way
                // out.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit: a normal return, the missing-class exception, or a failure in
            // set, checkClass or a constructor. This stops the realm, row and column info of this
            // call from staying in the context for the next object built by the same code path.
            objectContext.clear();
        }
    }
}
