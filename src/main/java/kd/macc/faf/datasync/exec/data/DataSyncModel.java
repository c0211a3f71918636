/*
 * The analysis model a data sync scheme writes to: its org and period dimensions.
 */
package kd.macc.faf.datasync.exec.data;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSyncModel {

    private final DynamicObject orgField;
    private final DynamicObject periodField;

    public DataSyncModel(DynamicObject orgField, DynamicObject periodField) {
        this.orgField = orgField;
        this.periodField = periodField;
    }

    public DynamicObject getOrgField() {
        return orgField;
    }

    public DynamicObject getPeriodField() {
        return periodField;
    }
}
