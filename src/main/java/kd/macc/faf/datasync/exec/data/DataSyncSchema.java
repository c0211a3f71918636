/*
 * A data sync scheme as it runs: its data source, the analysis model it writes to, and the source
 * dimensions of the mapping relationships its dimension map rows use.
 */
package kd.macc.faf.datasync.exec.data;

import java.util.Set;

import kd.macc.faf.datasource.dynamic.DataSource;

public class DataSyncSchema<T extends DataSource> {

    private final T dataSource;
    private final DataSyncModel syncModel;
    private final Set<Long> allMappingSourceDimension;

    public DataSyncSchema(T dataSource, DataSyncModel syncModel, Set<Long> allMappingSourceDimension) {
        this.dataSource = dataSource;
        this.syncModel = syncModel;
        this.allMappingSourceDimension = allMappingSourceDimension;
    }

    public T getDataSource() {
        return dataSource;
    }

    public DataSyncModel getSyncModel() {
        return syncModel;
    }

    public Set<Long> getAllMappingSourceDimension() {
        return allMappingSourceDimension;
    }
}
