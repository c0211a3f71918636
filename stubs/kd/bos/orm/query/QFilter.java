/*
 * Stand-in for the host platform: a query condition, with the conditions joined to it by and().
 * Values compare by their text, a reference by its id; "in" and "not in" take a collection.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * Tests an in-memory row: its own condition and every condition added by and() must hold; "="
 * compares text, other operators test collection membership, negated unless "in".
 */
public class QFilter {

    private final String property;
    private final String op;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String op, Object value) {
        this.property = property;
        this.op = op;
        this.value = value;
    }

    public QFilter and(String property, String op, Object value) {
        ands.add(new QFilter(property, op, value));
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    public List<String> getProperties() {
        List<String> properties = new ArrayList<>();
        properties.add(property);
        ands.forEach(filter -> properties.add(filter.property));
        return properties;
    }

    public boolean test(Row row) {
        String actual = text(row.get(property));
        boolean matches;
        if ("=".equals(op)) {
            matches = Objects.equals(actual, text(value));
        } else {
            boolean in = ((Collection<?>) value).stream().anyMatch(item -> Objects.equals(actual, text(item)));
            matches = "in".equals(op) ? in : !in;
        }
        return matches && ands.stream().allMatch(filter -> filter.test(row));
    }

    private static String text(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return value == null ? null : value.toString();
    }
}
