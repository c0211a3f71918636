/*
 * Validates the dimension entry of an index model on save. The first two rows are fixed: row one
 * must carry the ORG necessity with a dimension sourced from bos_org, and row two must carry the
 * PERIOD necessity with a date or period dimension. Every row needs a dimension, and rows of
 * basedata or assistant data type also need a field. Errors are collected per row, while
 * unexpected exceptions abort the save.
 */
package kd.macc.faf.fas;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.macc.faf.common.FAFUtils;
import kd.macc.faf.enums.FAFDimensionTypeEnum;
import kd.macc.faf.fas.enums.FAFIndexModelDimensionNecessityEnum;

public class FAFIndexModelSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        // Any exception, including the single-entity check, is rethrown through
        // FAFUtils.bizExption, so it stops the operation instead of becoming a row error.
        try {
            if (dataEntities.length > 1) {
                throw new KDBizException("not support save multi object.");
            }
            for (ExtendedDataEntity dataEntity : dataEntities) {
                validate(dataEntity);
            }
        } catch (Exception exception) {
            throw FAFUtils.bizExption(exception);
        }
    }

    private void validate(ExtendedDataEntity dataEntity) {
        DynamicObjectCollection dimensionEntry = dataEntity.getDataEntity().getDynamicObjectCollection("dimensionentry");

        for (int i = 0; i < dimensionEntry.size(); i++) {
            DynamicObject entry = dimensionEntry.get(i);
            DynamicObject dimension = entry.getDynamicObject("dimension");
            // A row without a dimension skips every later check, including the fixed-position
            // checks for rows 1 and 2.
            if (dimension == null) {
                addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度分录，第%d行请选择维度。", "FAFIndexModelSaveValidator_0", "macc-faf-opplugin"), i + 1));
                continue;
            }
            if (i == 0) {
                // Position matters: when ORG.eq is false for the first row, an error is added no
                // matter which dimension that row holds.
                if (FAFIndexModelDimensionNecessityEnum.ORG.eq(entry)) {
                    // 维度分录第1行维度设置业务单元
                    String dimensionSource = dimension.getString("dimensionsource.number");
                    if (!Objects.equals(dimensionSource, "bos_org")) {
                        addErrorMessage(dataEntity, ResManager.loadKDString("指标模型必要维度“组织”对应的维度所绑定的维度来源需是业务单元，请重新选择。", "FAFIndexModelSaveValidator_1", "macc-faf-opplugin"));
                    }
                } else {
                    addErrorMessage(dataEntity, "dimension entry set erro.");
                }
            }
            if (i == 1) {
                if (FAFIndexModelDimensionNecessityEnum.PERIOD.eq(entry)) {
                    // 维度分录第2行维度设置时间或期间
                    String dimensionSource = dimension.getString("dimensionsource.number");
                    String dimensiontype = dimension.getString("dimensiontype");
                    // The period row passes if any one of these holds: the type is date, the
                    // source is bd_period, or the source is pa_analysisperiod; for example, a
                    // non-date dimension sourced from bd_period is accepted.
                    if (!FAFDimensionTypeEnum.DATE.eq(dimensiontype) && !Objects.equals("bd_period", dimensionSource) && !Objects.equals("pa_analysisperiod", dimensionSource)) {
                        addErrorMessage(dataEntity, ResManager.loadKDString("指标模型必要维度“时间/期间”对应的维度所绑定的维度不合法，请重新选择。", "FAFIndexModelSaveValidator_2", "macc-faf-opplugin"));
                    }
                } else {
                    addErrorMessage(dataEntity, "dimension entry set erro.");
                }
            }
            // This check runs for every row, including rows 1 and 2, so those rows can collect
            // more than one error.
            if (FAFDimensionTypeEnum.DATABASE.eqScene(dimension) || FAFDimensionTypeEnum.ASSISTANTDATA.eq(dimension)) {
                // 维度分录，行的维度类型为基础资料或辅助资料时，字段必录
                String fieldNumber = entry.getString("fieldnumber");
                if (StringUtils.isBlank(fieldNumber)) {
                    addErrorMessage(dataEntity, String.format(ResManager.loadKDString("维度分录，第%d行请选择字段。", "FAFIndexModelSaveValidator_3", "macc-faf-opplugin"), i + 1));
                }
            }

        }
    }

}
