/*
 * The configuration of a data source: its type and, for EPM and BCM sources, the request
 * parameters that name the module it reads.
 */
package kd.macc.faf.model.impl;

import kd.macc.faf.enums.DataSourceTypeEnum;

public class DataSourceConfigModel {

    private final DataSourceTypeEnum dataSourceTypeEnum;
    private final Object olapRequestParam;

    public DataSourceConfigModel(DataSourceTypeEnum dataSourceTypeEnum, Object olapRequestParam) {
        this.dataSourceTypeEnum = dataSourceTypeEnum;
        this.olapRequestParam = olapRequestParam;
    }

    public DataSourceTypeEnum getDataSourceTypeEnum() {
        return dataSourceTypeEnum;
    }

    /** An EpmOlapRequestParam or a BcmOlapRequestParam, as the type says; null for other types. */
    public Object getOlapRequestParam() {
        return olapRequestParam;
    }
}
