/*
 * Reads where a stored analysis model (faf_analysismodel) imports its dimensions and measures from.
 */
package kd.macc.faf.helper;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.enums.ImportSystemSourceTypeEnum;

public class FAFAnalysisModelHelper {

    /** The model's import system and import module (0 when not set), or null when it has no import system. */
    public static Tuple<ImportSystemSourceTypeEnum, Long> getModelSystemSourceInfo(long modelId) {
        DynamicObject model = BusinessDataServiceHelper.loadSingle(modelId, "faf_analysismodel");
        String importSystem = model.getString("importsystem");
        if (StringUtils.isEmpty(importSystem)) {
            return null;
        }
        return new Tuple<>(ImportSystemSourceTypeEnum.getEnum(importSystem), model.getLong("importmodule"));
    }
}
