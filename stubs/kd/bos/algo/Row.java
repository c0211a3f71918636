/*
 * Stand-in for the host platform: one row of a query, a record and, when the query names an
 * entry, one of that entry's rows ("entry.field").
 */
package kd.bos.algo;

import kd.bos.dataentity.entity.DynamicObject;

public class Row {

    private final DynamicObject record;
    private final String entry;
    private final DynamicObject entryRow;

    public Row(DynamicObject record, String entry, DynamicObject entryRow) {
        this.record = record;
        this.entry = entry;
        this.entryRow = entryRow;
    }

    public Object get(String field) {
        if (entry != null && field.startsWith(entry + ".")) {
            return entryRow == null ? null : entryRow.get(field.substring(entry.length() + 1));
        }
        return record.get(field);
    }

    public String getString(String field) {
        Object value = get(field);
        return value == null ? null : value.toString();
    }

    public Long getLong(String field) {
        Object value = get(field);
        return value == null ? null : Long.valueOf(((Number) value).longValue());
    }
}
