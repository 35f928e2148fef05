// Stand-in for Realm: a query over the stored objects of one class, reading fields by name.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final ArrayList<Condition> conditions = new ArrayList<Condition>();
    private String sortField;
    private Sort sortOrder;

    private static class Condition {
        String field;
        Object value;
        boolean greater;

        boolean matches(Object object) {
            Object fieldValue = RealmStore.read(object, field);
            if (greater) {
                return fieldValue != null && ((Number) fieldValue).longValue() > (Long) value;
            }
            if (fieldValue instanceof Number && value instanceof Number) {
                // Numbers are compared as long here, so 2.5 equals 2, while Realm compares float
                // and double values exactly.
                return ((Number) fieldValue).longValue() == ((Number) value).longValue();
            }
            return Objects.equals(fieldValue, value);
        }
    }

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String field, Object value, boolean greater) {
        Condition condition = new Condition();
        condition.field = field;
        condition.value = value;
        condition.greater = greater;
        conditions.add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The results are filled once and never update, unlike Realm's live results, and no check
        // is made that the realm is still open.
        RealmResults<E> results = new RealmResults<E>(store);
        for (RealmModel object : store.all(clazz)) {
            boolean matches = true;
            for (Condition condition : conditions) {
                matches = matches && condition.matches(object);
            }
            if (matches) {
                results.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    Comparable<Object> x = (Comparable<Object>) RealmStore.read(a, sortField);
                    Object y = RealmStore.read(b, sortField);
                    return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                }
            };
            Collections.sort(results, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E object : findAll()) {
            Number value = (Number) RealmStore.read(object, fieldName);
            if (value != null && (max == null || value.longValue() > max.longValue())) {
                max = value;
            }
        }
        return max;
    }
}
