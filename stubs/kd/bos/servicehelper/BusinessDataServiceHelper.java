/*
 * Stand-in for the host platform: loads a stored record.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {

    /** The stored record, or null when there is none. */
    public static DynamicObject loadSingle(Object pk, String entityName) {
        return RecordStore.get(entityName, pk);
    }
}
