/*
 * A stored index (faf_index) as loaded for reading its model.
 */
package kd.macc.faf.fas.index;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.fas.index.model.FAFIndex;

public class FAFIndexDynamicObject {

    private final DynamicObject index;

    /**
     * The constructor is private, so create is the only way to get an instance, and it always
     * loads the record first.
     */
    private FAFIndexDynamicObject(DynamicObject index) {
        this.index = index;
    }

    public static FAFIndexDynamicObject create(Long id) {
        return new FAFIndexDynamicObject(BusinessDataServiceHelper.loadSingle(id, "faf_index"));
    }

    /**
     * Each call wraps the loaded record in a new FAFIndex, which reads its dimension rows.
     */
    public FAFIndex getRoot() {
        return new FAFIndex(index);
    }
}
