/*
 * Checks the required fields of an index on save, choosing the rule set by category. A composite
 * index needs a formula, formula arguments, a unit category and, for money or quantity units, a
 * unit. Any other index needs a model type, an aggregation, the model that matches the type, and
 * an aggregate object unless it counts. It then needs the list code, or the measure or formula
 * that the aggregate object calls for. Each branch stops at its first failure, so an entity gets
 * at most one message.
 */
package kd.macc.faf.fas;

import java.util.Objects;

import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.util.CollectionUtils;
import kd.macc.faf.fas.enums.FAFIndexAggregateEnum;
import kd.macc.faf.fas.enums.FAFIndexCategoryEnum;
import kd.macc.faf.fas.enums.FAFIndexUnitEnum;

public class FAFIndexSaveValidator extends AbstractValidator {

    private static final String F_CATEGORY = "category";

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            validCategoryMustInput(dataEntity);
        }
    }

    private void validateEntry(ExtendedDataEntity dataEntity) {

    }

    private void validCategoryMustInput(ExtendedDataEntity dataEntity) {
        // Any category for which COMPOSITE.eq is false is checked by the non-composite rules in
        // the else branch.
        String category = (String) dataEntity.getValue(F_CATEGORY);
        if (FAFIndexCategoryEnum.COMPOSITE.eq(category)) {
            // 校验：指标分类 = 复合指标时，计算公式和公式参数必录
            MulBasedataDynamicObjectCollection indexFormulaArgsCollection = (MulBasedataDynamicObjectCollection) dataEntity.getValue("indexformulaargs");
            String indexformula = (String) dataEntity.getValue("indexformula");
            // The argument collection and the formula text are both required; if either is
            // missing, the same message is added and checking ends.
            if (CollectionUtils.isEmpty(indexFormulaArgsCollection) || StringUtils.isEmpty(indexformula)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("计算公式或公式参数为空。", "FAFIndexSaveValidator_1", "macc-faf-opplugin"));
                return;
            }
            // 校验：单位类型必录；单位类型为金额或数量类型时，单位必录
            String unitcategory = (String) dataEntity.getValue("unitcategory");
            Object unitId = dataEntity.getValue("unit_id");
            if (StringUtils.isEmpty(unitcategory)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("单位类型为空。", "FAFIndexSaveValidator_3", "macc-faf-opplugin"));
                return;
            }
            // A unit category of UNIT_MONEY or UNIT_QUANTITY with a null unit_id fails; other unit
            // categories need no unit.
            if ((FAFIndexUnitEnum.UNIT_MONEY.getCode().equals(unitcategory) || FAFIndexUnitEnum.UNIT_QUANTITY.getCode().equals(unitcategory)) && Objects.isNull(unitId)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("单位类型为“金额类型”时，币种为空或单位类型为“数量类型”时，计量为空。", "FAFIndexSaveValidator_4", "macc-faf-opplugin"));
                return;
            }
        } else {
            // 聚合方式和数据来源必输
            String modeltype = (String) dataEntity.getValue("modeltype");
            String aggregate = (String) dataEntity.getValue("aggregate");
            if (StringUtils.isEmpty(modeltype) || StringUtils.isEmpty(aggregate)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("聚合方式或数据来源为空。", "FAFIndexSaveValidator_5", "macc-faf-opplugin"));
                return;
            }

            Object model = dataEntity.getValue("model");
            Object getvmodel = dataEntity.getValue("getvmodel");
            // modeltype "0" requires model and "1" requires getvmodel; any other non-empty value
            // requires neither.
            if ("0".equals(modeltype) && Objects.isNull(model)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("分析模型为空。", "FAFIndexSaveValidator_6", "macc-faf-opplugin"));
                return;
            }

            if ("1".equals(modeltype) && Objects.isNull(getvmodel)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("取值模型为空。", "FAFIndexSaveValidator_7", "macc-faf-opplugin"));
                return;
            }
            // 聚合方式不为计数时，聚合对象必录；聚合方式为列表时，轻建模指标编码必录
            // 聚合对象为度量时，度量必录；聚合对象为公式时，公式为必录。
            Object aggregateobject = dataEntity.getValue("aggregateobject");
            // When aggregate equals COUNT's code, aggregateobject may be null, and a null object
            // then matches neither "A" nor "B" in the measure and formula checks below.
            if (!FAFIndexAggregateEnum.COUNT.getCode().equals(aggregate) && Objects.isNull(aggregateobject)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("聚合对象为空。", "FAFIndexSaveValidator_8", "macc-faf-opplugin"));
                return;
            }
            if (FAFIndexAggregateEnum.LIST.getCode().equals(aggregate)) {
                Object qingindexnumberv = dataEntity.getValue("qingindexnumberv");
                if (Objects.isNull(qingindexnumberv)) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("轻建模指标编码为空。", "FAFIndexSaveValidator_9", "macc-faf-opplugin"));
                }
            } else {
                String aggregateformuladesc = (String) dataEntity.getValue("aggregateformuladesc");
                Object aggmeasure = dataEntity.getValue("aggmeasure");
                // "A" (measure) requires aggmeasure and "B" (formula) requires
                // aggregateformuladesc; any other aggregate object value passes without further
                // checks.
                if (Objects.equals("A", aggregateobject) && Objects.isNull(aggmeasure)) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("聚合对象为度量时，度量为空。", "FAFIndexSaveValidator_10", "macc-faf-opplugin"));
                } else if (Objects.equals("B", aggregateobject) && StringUtils.isEmpty(aggregateformuladesc)) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("聚合对象为公式时，公式为空。", "FAFIndexSaveValidator_11", "macc-faf-opplugin"));
                }
            }

        }

    }


}
