/*
 * Stand-in for the host platform: the stored records, by entity name, in memory. The example and
 * the tests fill it; BusinessDataServiceHelper and QueryServiceHelper read it.
 */
package kd.bos.servicehelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class RecordStore {

    private static final Map<String, Map<String, DynamicObject>> RECORDS = new HashMap<>();

    public static DynamicObject save(String entityName, DynamicObject record) {
        RECORDS.computeIfAbsent(entityName, name -> new LinkedHashMap<>()).put(String.valueOf(record.getPkValue()), record);
        return record;
    }

    public static DynamicObject get(String entityName, Object pk) {
        return RECORDS.getOrDefault(entityName, Collections.emptyMap()).get(String.valueOf(pk));
    }

    public static Collection<DynamicObject> list(String entityName) {
        return RECORDS.getOrDefault(entityName, Collections.emptyMap()).values();
    }

    public static void clear() {
        RECORDS.clear();
    }
}
