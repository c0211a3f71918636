/*
 * Validates a data sync scheme before it is saved by running three checks on each entity: the
 * dimension mapping rows, the measure mapping rows, and whether the data source and the analysis
 * model come from the same import system. Each check reports problems through addErrorMessage and
 * keeps going, so one save can collect several messages. The dimension check builds a
 * DataSyncSchema from the entity to learn the data source type, the model's org and period fields
 * and the set of mapped source dimensions. The system check only acts on EPM and BCM data sources.
 */
package kd.macc.faf.system.validate;

import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.macc.faf.datasource.dynamic.DataSource;
import kd.macc.faf.datasync.BusinessDynamicObjectFactory;
import kd.macc.faf.datasync.exec.data.DataSyncModel;
import kd.macc.faf.datasync.exec.data.DataSyncSchema;
import kd.macc.faf.enums.DataSourceTypeEnum;
import kd.macc.faf.enums.DimensionSelectTypeEnum;
import kd.macc.faf.enums.ImportSystemSourceTypeEnum;
import kd.macc.faf.enums.SelectTypeEnum;
import kd.macc.faf.helper.FAFAnalysisModelHelper;
import kd.macc.faf.helper.FAFDataSourceConfigHelper;
import kd.macc.faf.model.impl.DataSourceConfigModel;
import kd.macc.faf.olap.driver.bcm.BcmOlapRequestParam;
import kd.macc.faf.olap.driver.epm.EpmOlapRequestParam;

public class FAFSyncDataSchemaSaveValidator extends AbstractValidator {

    @Override
    public void validate() {


        // Each entity is checked on its own, so a failure in one entity does not stop the others.
        for (ExtendedDataEntity dataEntity : this.dataEntities) {


            // The checks run in a fixed order inside one try, so an exception in an earlier check
            // skips the later ones for that entity. Messages already added stay, and the
            // exception's message is added as one more error.
            try {

                validateDimensionEntry(dataEntity);
                validateMeasureEntry(dataEntity);

                validateSystemSource(dataEntity);
            } catch (Exception e) {

                LogFactory.getLog(FAFSyncDataSchemaSaveValidator.class).error("faf.exception.save", e);

                addErrorMessage(dataEntity, e.getMessage());
            }

        }


    }

    /**
     * Reads the source system and module id from the data source's OLAP request parameters and
     * compares them with what FAFAnalysisModelHelper reports for the analysis model. Two separate
     * messages are possible: one when the system type differs and one when both module ids are
     * non-zero and differ.
     */
    private void validateSystemSource(ExtendedDataEntity dataEntity) {
        DynamicObject dataSource = (DynamicObject) dataEntity.getValue("datasource");
        DataSourceConfigModel dataSourceConfigModel = FAFDataSourceConfigHelper.getDataSource(dataSource.getLong("id"));
        Long dataSourceModelId;

        ImportSystemSourceTypeEnum dataSourceSystemSourceTypeEnum;
        DataSourceTypeEnum dataSourceTypeEnum = dataSourceConfigModel.getDataSourceTypeEnum();
        // Only EPM and BCM sources have a module id to compare. Any other type returns with no
        // check, so the two locals are always assigned when control reaches the comparison below.
        switch (dataSourceTypeEnum) {
            case EPM:

                EpmOlapRequestParam epmOlapRequestParam = (EpmOlapRequestParam) dataSourceConfigModel.getOlapRequestParam();
                dataSourceModelId = epmOlapRequestParam.getModuleId();
                dataSourceSystemSourceTypeEnum = ImportSystemSourceTypeEnum.EPM;
                break;
            case BCM:
                BcmOlapRequestParam bcmOlapRequestParam = (BcmOlapRequestParam) dataSourceConfigModel.getOlapRequestParam();
                dataSourceModelId = bcmOlapRequestParam.getModuleId();
                dataSourceSystemSourceTypeEnum = ImportSystemSourceTypeEnum.BCM;
                break;
            default:
                return;
        }

        long currentAnaSystemModelId = ((DynamicObject) dataEntity.getValue("analysismodel")).getLong("id");
        Tuple<ImportSystemSourceTypeEnum, Long> modelSystemSourceInfo = FAFAnalysisModelHelper.getModelSystemSourceInfo(currentAnaSystemModelId);

        // A null result from the helper means the model reports no import source, and then nothing
        // is compared.
        if (modelSystemSourceInfo != null) {

            if (dataSourceSystemSourceTypeEnum != modelSystemSourceInfo.item1) {

                addErrorMessage(dataEntity, ResManager.loadKDString("数据源和分析模型中的维度/度量的导入来源系统不一致，请重新选择。", "FAFSyncDataSchemaSaveValidator_10", "macc-faf-opplugin", new Object[0]));
            }

            // A module id of 0 on either side counts as "not set" and skips this check. For
            // example, data source module 5 against model module 0 passes, but 5 against 7 adds
            // the error.
            if (dataSourceModelId != 0 && modelSystemSourceInfo.item2 != 0 && !dataSourceModelId.equals(modelSystemSourceInfo.item2)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("数据源和分析模型中的维度/度量的导入来源体系不一致，请重新选择。", "FAFSyncDataSchemaSaveValidator_11", "macc-faf-opplugin", new Object[0]));
            }
        }



    }

    /**
     * Runs in two passes over the measure mapping rows. The first pass only sets flags: whether
     * any row has a select type and whether any row is column-to-row. The second pass checks that
     * the field required by each row's select type is filled in.
     */
    private void validateMeasureEntry(ExtendedDataEntity dataEntity) {

        // 度量映射分录
        DynamicObjectCollection entityEntry = (DynamicObjectCollection) dataEntity.getValue("measuremapentry");
        // An empty entry returns at once, so neither of the flag checks below is reported on top
        // of it.
        if (entityEntry == null || entityEntry.isEmpty()) {
            addErrorMessage(dataEntity, ResManager.loadKDString("度量映射内容为空，请录入。", "FAFSyncDataSchemaSaveValidator_0", "macc-faf-opplugin", new Object[0]));
            return;
        }

        boolean existNotEmptySelectType = false;
        boolean existCol2RowSelectType = false;


        for (DynamicObject entry : entityEntry) {
            String selectType = entry.getString("selecttype");
            if (StringUtils.isNotEmpty(selectType)) {
                existNotEmptySelectType = true;
            }
            if (SelectTypeEnum.COL2ROW.getCode().equals(selectType)) {
                existCol2RowSelectType = true;
            }
        }

        // If every row has an empty select type, this error is reported. The second pass then
        // skips all rows, so no row messages follow.
        if (!existNotEmptySelectType) {
            addErrorMessage(dataEntity, ResManager.loadKDString("度量映射分录：数据源度量、常量、条件取值不能全部为空，请录入。", "FAFSyncDataSchemaSaveValidator_4", "macc-faf-opplugin", new Object[0]));
        }

        for (int index = 0; index < entityEntry.size(); index++) {

            String errorMessage;
            DynamicObject row = entityEntry.get(index);

            String selectType = row.getString("selecttype");

            // Rows without a select type are ignored here. Such rows are allowed as long as at
            // least one other row has a select type.
            if (StringUtils.isEmpty(selectType)) {
                continue;
            }

            // Once any row is column-to-row, every other typed row must be column-to-row or
            // constant. For rows [COL2ROW, MEASUREFIELD], the second row adds this message. The
            // break reports the message only once and skips the value checks for that row and all
            // later rows.
            if (existCol2RowSelectType && !SelectTypeEnum.COL2ROW.getCode().equals(selectType) && !SelectTypeEnum.CONSTANT.getCode().equals(selectType)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("“目标模型度量”的“取值类型”存在“列转行”时，其他“目标模型度量”的“取值类型”只能为“列转行”或“常量”。", "FAFSyncDataSchemaSaveValidator_17", "macc-faf-opplugin", new Object[0]));
                break;
            }




            SelectTypeEnum selectTypeEnum = SelectTypeEnum.getEnum(selectType);

            String value = "";

            // Each select type picks the column that holds its value and a message with the
            // 1-based row number. For example, a CONSTANT row at index 2 with no default value
            // reports "第3行".
            switch (selectTypeEnum) {
                case CONSTANT:
                    value = row.getString("measuredefaultvalue");
                    errorMessage = String.format(ResManager.loadKDString("请填写“度量映射”第%d行：“常量”。", "FAFSyncDataSchemaSaveValidator_2", "macc-faf-opplugin", new Object[0]), index + 1);
                    break;
                case MEASUREFIELD:
                    value = row.getString("measurefield");
                    errorMessage = String.format(ResManager.loadKDString("请填写“度量映射”第%d行：“数据源度量”。", "FAFSyncDataSchemaSaveValidator_1", "macc-faf-opplugin", new Object[0]), index + 1);
                    break;
                case CONDITION:
                    value = row.getString("condition_tag");
                    errorMessage = String.format(ResManager.loadKDString("第%d行度量映射：条件取值不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_3", "macc-faf-opplugin", new Object[0]), index + 1);
                    break;
                case DIMMEASUREFIELD:
                    value = row.getString("dimmeasurefield");
                    errorMessage = String.format(ResManager.loadKDString("第%d行度量映射：数据源维度不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_13", "macc-faf-opplugin", new Object[0]), index + 1);
                    break;
                case COL2ROW:
                    value = row.getString("col2rowtxt");
                    errorMessage = String.format(ResManager.loadKDString("第%d行度量映射：列转行不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_18", "macc-faf-opplugin", new Object[0]), index + 1);
                    break;
                // An unknown select type leaves value empty, so the fixed English message below is
                // always added for it.
                default:
                    errorMessage = "no define measure selecttype.";
                    break;
            }

            if (StringUtils.isEmpty(value)) {

                // 展示行号
                addErrorMessage(dataEntity, errorMessage);


            }


        }

    }

    /**
     * Checks every dimension mapping row. The org and period dimensions of the sync model are
     * checked by data source type. Other dimensions only need a mapping relationship when their
     * select type is MAPPING. Two checks then apply to every row: a MAPPING_DIM row needs a source
     * field, and a dimension in the scheme's mapped source dimension set must have a select type
     * that is not constant.
     */
    private void validateDimensionEntry(ExtendedDataEntity dataEntity) {


        // 维度映射分录
        DynamicObjectCollection entityEntry = (DynamicObjectCollection) dataEntity.getValue("dimensionmapentry");
        if (entityEntry == null || entityEntry.isEmpty()) {
            addErrorMessage(dataEntity, ResManager.loadKDString("维度映射内容不能为空，请录入。", "FAFSyncDataSchemaSaveValidator_7", "macc-faf-opplugin", new Object[0]));
            return;
        }

        // The schema is built from the whole entity rather than from this entry. It supplies the
        // data source type, the model's org and period fields and the mapped source dimension ids
        // that the row checks compare against.
        DataSyncSchema<? extends DataSource> syncSchema = BusinessDynamicObjectFactory.createDataSyncSchema(dataEntity.getDataEntity());
        DataSource dataSource = syncSchema.getDataSource();
        DataSyncModel syncModel = syncSchema.getSyncModel();
        Set<Long> allMappingSourceDimension = syncSchema.getAllMappingSourceDimension();
        // Row numbers in messages start at 1 and go up once per row at the end of the loop. No row
        // skips the increment, because no path uses continue.
        int rowIndex = 1;
        String errorMessage;
        for (DynamicObject row : entityEntry) {

            DynamicObject dimension = row.getDynamicObject("dimension");

            String dimensionSelectType = row.getString("dimensionselecttype");

            Object dimPk = dimension.getLong("id");

            // A row whose dimension id equals the model's org or period field id takes the else
            // branch. Every other dimension only gets the mapping relationship check.
            if (!Objects.equals(dimPk, syncModel.getOrgField().get("id")) && !Objects.equals(dimPk, syncModel.getPeriodField().get("id"))) {

                // 维度映射分录-取值类型、映射关系
                if (StringUtils.isNotEmpty(dimensionSelectType) && DimensionSelectTypeEnum.getEnumByCode(dimensionSelectType) == DimensionSelectTypeEnum.MAPPING && row.getDynamicObject("mappingrelationship") == null) {
                    errorMessage = String.format(ResManager.loadKDString("请填写“维度映射”第%d行：“映射关系”。", "FAFSyncDataSchemaSaveValidator_15", "macc-faf-opplugin", new Object[0]), rowIndex);
                    addErrorMessage(dataEntity, errorMessage);
                }
            } else {

                // 组织、期间维度按数据源类型校验
                switch (dataSource.getType()) {
                    // For BCM and EPM sources, an org or period row passes if either the source
                    // field or the mapping relationship is filled in.
                    case BCM:
                    case EPM:
                        if (StringUtils.isEmpty(row.getString("dimensionfield")) && row.getString("mappingrelationship") == null) {
                            addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度映射分录：“%s”的“数据源维度”和“映射关系”不能全部为空。", "FAFSyncDataSchemaSaveValidator_12", "macc-faf-opplugin", new Object[0]), dimension.getString("name")));
                        }
                        break;

                    // For temporary sources the select type decides the check. A source dimension
                    // needs a field, a mapping needs a relationship, and any other select type,
                    // including an empty one, is rejected.
                    case TEMPPORARY:

                        if (DimensionSelectTypeEnum.SOURCE_DIMENSION.getCode().equals(dimensionSelectType)) {

                            if (StringUtils.isEmpty(row.getString("dimensionfield"))) {

                                addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度映射分录：“%s”的数据源维度不允许为空。", "FAFSyncDataSchemaSaveValidator_5", "macc-faf-opplugin", new Object[0]), dimension.getString("name")));
                            }

                        } else if (DimensionSelectTypeEnum.MAPPING.getCode().equals(dimensionSelectType)) {

                            Object mappingRelationship = row.get("mappingrelationship");
                            if (mappingRelationship == null) {

                                errorMessage = String.format(ResManager.loadKDString("请填写“维度映射”第%d行：“映射关系”。", "FAFSyncDataSchemaSaveValidator_15", "macc-faf-opplugin", new Object[0]), rowIndex);
                                addErrorMessage(dataEntity, errorMessage);

                            }

                        } else {

                            addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度映射分录：“%s”的“数据源维度”不支持当前取值类型。", "FAFSyncDataSchemaSaveValidator_16", "macc-faf-opplugin", new Object[0]), dimension.getString("name")));
                        }
                        break;
                    // For this source type the period row may leave the source field empty. The
                    // org row falls through to default and still needs one.
                    case INV_PERIODBALANCE:
                        // 期间维度允许数据源维度为空，其他维度继续按默认规则校验
                        if(Objects.equals(dimPk, syncModel.getPeriodField().get("id"))){
                            break;
                        }
                    // Any other source type requires a source field on both the org row and the
                    // period row.
                    default:

                        if (StringUtils.isEmpty(row.getString("dimensionfield"))) {

                            addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度映射分录：“%s”的数据源维度不允许为空。", "FAFSyncDataSchemaSaveValidator_5", "macc-faf-opplugin", new Object[0]), dimension.getString("name")));
                        }

                }
            }

            // This check runs for every row, org and period included, so a MAPPING_DIM row can add
            // this message on top of the one from the type-specific branch above.
            if(DimensionSelectTypeEnum.MAPPING_DIM.getCode().equals(dimensionSelectType) && StringUtils.isEmpty(row.getString("dimensionfield"))){
                addErrorMessage(dataEntity, String.format(ResManager.loadKDString("请填写“维度映射”第%s行：“数据源维度”。", "FAFSyncDataSchemaSaveValidator_20", "macc-faf-opplugin", new Object[0]), rowIndex));
            }

            // Dimensions in the schema's set of mapped source dimensions must have a non-empty,
            // non-constant select type. If the select type is source dimension, the field must
            // also be filled in. These checks apply whatever the data source type is.
            if (allMappingSourceDimension.contains(dimPk)) {

                if (StringUtils.isEmpty(dimensionSelectType)) {

                    addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度映射分录：第%s行的“取值类型”不允许为空。", "FAFSyncDataSchemaSaveValidator_21", "macc-faf-opplugin", new Object[0]), rowIndex));
                }

                if (DimensionSelectTypeEnum.CONSTANT.getCode().equals(dimensionSelectType)) {
                    addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度映射分录：第%s行的“取值类型”不允许为常量。", "FAFSyncDataSchemaSaveValidator_22", "macc-faf-opplugin", new Object[0]), rowIndex));
                }

                if (DimensionSelectTypeEnum.SOURCE_DIMENSION.getCode().equals(dimensionSelectType)) {
                    if(StringUtils.isEmpty(row.getString("dimensionfield"))){
                        addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度映射分录：第%s行的“数据源维度”不允许为空。", "FAFSyncDataSchemaSaveValidator_19", "macc-faf-opplugin", new Object[0]), rowIndex));

                    }
                }

            }


            rowIndex++;
        }

    }
}
