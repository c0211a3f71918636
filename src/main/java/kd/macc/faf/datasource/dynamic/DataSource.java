/*
 * The data source a data sync scheme reads.
 */
package kd.macc.faf.datasource.dynamic;

import kd.macc.faf.enums.DataSourceTypeEnum;

public class DataSource {

    private final DataSourceTypeEnum type;

    public DataSource(DataSourceTypeEnum type) {
        this.type = type;
    }

    public DataSourceTypeEnum getType() {
        return type;
    }
}
