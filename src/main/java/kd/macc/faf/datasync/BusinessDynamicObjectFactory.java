/*
 * Builds the runtime objects of a data sync scheme from its record and the stored data source,
 * analysis model and mapping relationships that it refers to.
 */
package kd.macc.faf.datasync;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.datasource.dynamic.DataSource;
import kd.macc.faf.datasync.exec.data.DataSyncModel;
import kd.macc.faf.datasync.exec.data.DataSyncSchema;
import kd.macc.faf.helper.FAFDataSourceConfigHelper;

public class BusinessDynamicObjectFactory {

    /**
     * Loads the data source through FAFDataSourceConfigHelper and keeps only its type. It loads
     * the analysis model, and loads each mapping relationship referenced by a dimension map row.
     */
    public static DataSyncSchema<DataSource> createDataSyncSchema(DynamicObject scheme) {
        DataSource dataSource = new DataSource(FAFDataSourceConfigHelper.getDataSource(scheme.getLong("datasource")).getDataSourceTypeEnum());
        DynamicObject model = BusinessDataServiceHelper.loadSingle(scheme.getLong("analysismodel"), "faf_analysismodel");
        // A set, so rows whose mappings share a source dimension add it once; it stays empty when
        // no row has a mapping relationship.
        Set<Long> allMappingSourceDimension = new HashSet<>(8);
        for (DynamicObject row : scheme.getDynamicObjectCollection("dimensionmapentry")) {
            DynamicObject mapping = row.getDynamicObject("mappingrelationship");
            // A row with no mapping relationship adds nothing and loads nothing.
            if (mapping != null) {
                DynamicObject storedMapping = BusinessDataServiceHelper.loadSingle(mapping.getPkValue(), "faf_dimmapping");
                allMappingSourceDimension.add(storedMapping.getLong("sourcedimension"));
            }
        }
        // Only the model's orgfield and periodfield carry into the DataSyncModel.
        return new DataSyncSchema<>(dataSource, new DataSyncModel(model.getDynamicObject("orgfield"), model.getDynamicObject("periodfield")), allMappingSourceDimension);
    }
}
