// Stand-in for Realm: the objects of one realm file, kept in memory and written with Gson
// as a JSON object (class name -> array of objects); shared by the open instances of the file.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class RealmStore {

    static final Gson gson = new Gson();
    private static final HashMap<String, RealmStore> stores = new HashMap<String, RealmStore>();

    private final File file;
    private int openCount;
    // per class: primary key value (or the object itself when the class has none) -> object
    private final LinkedHashMap<Class<?>, LinkedHashMap<Object, RealmModel>> objects =
            new LinkedHashMap<Class<?>, LinkedHashMap<Object, RealmModel>>();

    private RealmStore(File file) {
        this.file = file;
    }

    /** The store of the file, read from the file when no instance has it open. */
    static RealmStore open(File file) {
        synchronized (stores) {
            RealmStore store = stores.get(file.getPath());
            if (store == null) {
                store = new RealmStore(file);
                store.load();
                stores.put(file.getPath(), store);
            }
            store.openCount++;
            return store;
        }
    }

    static void release(RealmStore store) {
        synchronized (stores) {
            store.openCount--;
            if (store.openCount == 0) {
                stores.remove(store.file.getPath());
            }
        }
    }

    static void insertAll(Realm realm, Iterator<? extends RealmModel> objects) {
        while (objects.hasNext()) {
            realm.insertOrUpdate(objects.next());
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        return (E) gson.fromJson(gson.toJsonTree(object), object.getClass());
    }

    static Object read(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }

    private static Object key(RealmModel object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return read(object, f.getName());
                }
            }
        }
        return object;
    }

    private LinkedHashMap<Object, RealmModel> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = objects.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<Object, RealmModel>();
            objects.put(clazz, table);
        }
        return table;
    }

    /** Stores a copy of the object, replacing the one with the same primary key. */
    synchronized void put(RealmModel object) {
        RealmModel copy = copy(object);
        table(copy.getClass()).put(key(copy), copy);
    }

    synchronized void remove(RealmModel object) {
        table(object.getClass()).remove(key(object));
    }

    synchronized ArrayList<RealmModel> all(Class<?> clazz) {
        return new ArrayList<RealmModel>(table(clazz).values());
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = gson.fromJson(reader, JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    RealmModel object = (RealmModel) gson.fromJson(element, clazz);
                    table(clazz).put(key(object), object);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /**
     * Writes the whole realm as JSON text, unlike Realm, which keeps its own binary file format.
     */
    synchronized void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> entry : objects.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmModel object : entry.getValue().values()) {
                array.add(gson.toJsonTree(object));
            }
            root.add(entry.getKey().getName(), array);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
