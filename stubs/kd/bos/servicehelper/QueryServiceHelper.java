/*
 * Stand-in for the host platform: queries the stored records. A query gives one row per record,
 * or, when a selected or filtered field names an entry ("entry.field"), one row per entry row; a
 * record with an empty entry gives one row whose entry fields are null. Only the rows that match
 * every filter are kept.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        List<String> fields = new ArrayList<>(Arrays.asList(selectFields.split(",")));
        if (filters != null) {
            for (QFilter filter : filters) {
                fields.addAll(filter.getProperties());
            }
        }
        String entry = fields.stream().filter(field -> field.contains(".")).map(field -> field.substring(0, field.indexOf('.'))).findFirst().orElse(null);
        List<Row> rows = new ArrayList<>();
        for (DynamicObject record : RecordStore.list(entityName)) {
            List<DynamicObject> entryRows = entry == null ? Collections.emptyList() : record.getDynamicObjectCollection(entry);
            for (DynamicObject entryRow : entryRows.isEmpty() ? Collections.<DynamicObject>singletonList(null) : entryRows) {
                Row row = new Row(record, entry, entryRow);
                if (filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
                    rows.add(row);
                }
            }
        }
        return new DataSet(rows);
    }
}
