/*
 * Builds the records that the tests store or hand to an operation.
 */
package kd.macc.faf;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.RecordStore;

public class Records {

    /** A record of the given names and values, in pairs. */
    public static DynamicObject of(Object... namesAndValues) {
        DynamicObject record = new DynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }

    /** The record, with the rows added to its entry. */
    public static DynamicObject entry(DynamicObject record, String entry, DynamicObject... rows) {
        record.getDynamicObjectCollection(entry).addAll(Arrays.asList(rows));
        return record;
    }

    /** A stored dimension of the given type whose members come from the given source. */
    public static DynamicObject dimension(Long id, String name, String type, String source) {
        return RecordStore.save("faf_dimension", of("id", id, "name", name, "dimensiontype", type, "dimensionsource", of("number", source)));
    }
}
