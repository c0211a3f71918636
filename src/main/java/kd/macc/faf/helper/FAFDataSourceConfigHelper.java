/*
 * Reads the configuration of a stored data source (faf_datasource).
 */
package kd.macc.faf.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.enums.DataSourceTypeEnum;
import kd.macc.faf.model.impl.DataSourceConfigModel;
import kd.macc.faf.olap.driver.bcm.BcmOlapRequestParam;
import kd.macc.faf.olap.driver.epm.EpmOlapRequestParam;

public class FAFDataSourceConfigHelper {

    public static DataSourceConfigModel getDataSource(long id) {
        DynamicObject dataSource = BusinessDataServiceHelper.loadSingle(id, "faf_datasource");
        // An unknown type code gives a null type, and the model then carries no request
        // parameters.
        DataSourceTypeEnum type = DataSourceTypeEnum.getEnum(dataSource.getString("type"));
        Long moduleId = dataSource.getLong("moduleid");
        Object olapRequestParam = null;
        // Only EPM and BCM get request parameters, each carrying the module id. For example, type
        // "2" with moduleid 5 gives a BcmOlapRequestParam for module 5. The other types, and a
        // null type, leave the parameters null.
        if (type == DataSourceTypeEnum.EPM) {
            olapRequestParam = new EpmOlapRequestParam(moduleId);
        } else if (type == DataSourceTypeEnum.BCM) {
            olapRequestParam = new BcmOlapRequestParam(moduleId);
        }
        return new DataSourceConfigModel(type, olapRequestParam);
    }
}
