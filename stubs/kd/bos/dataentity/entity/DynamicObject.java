/*
 * Stand-in for the host platform: a record of named values. A reference to another record is a
 * DynamicObject value, an entry is a DynamicObjectCollection value.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {

    private final Map<String, Object> values = new HashMap<>();

    /**
     * The value; when there is none, "ref_id" gives the id of the record held under "ref", and
     * "ref.name" follows the references.
     */
    public Object get(String name) {
        Object value = values.get(name);
        if (value != null) {
            return value;
        }
        if (name.endsWith("_id")) {
            Object reference = values.get(name.substring(0, name.length() - 3));
            if (reference instanceof DynamicObject) {
                return ((DynamicObject) reference).getPkValue();
            }
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object reference = get(name.substring(0, dot));
            return reference instanceof DynamicObject ? ((DynamicObject) reference).get(name.substring(dot + 1)) : null;
        }
        return null;
    }

    public DynamicObject set(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        return value == null ? 0L : ((Number) value).longValue();
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /** An entry never set is an empty collection, kept on the record. */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = values.get(name);
        if (value == null) {
            value = new DynamicObjectCollection();
            values.put(name, value);
        }
        return (DynamicObjectCollection) value;
    }

    public Object getPkValue() {
        return get("id");
    }
}
