/*
 * Validates a dimension member permission scheme on save or enable. validate() accepts a single
 * entity, then validateEntry checks each member scope row and calls the static exist() query. The
 * save plugin reuses that query to find other enabled schemes of the same system that share a
 * permission object. isSave, set by the calling plugin before validation, only picks the heading
 * of the conflict message.
 */
package kd.macc.faf.bservice.perm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.login.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.faf.common.FAFUtils;

public class DimensionMemberPermSaveValidator extends AbstractValidator {

    private boolean isSave = true;

    /**
     * 启用中，同一个主体对象与本方案重合的其他方案
     *
     * @param dataEntity 本方案
     */
    public static List<String> exist(DynamicObject dataEntity) {
        DynamicObjectCollection collection = dataEntity.getDynamicObjectCollection("permobjectentity");
        // Collecting into a set means a permission object repeated across rows becomes a single
        // filter value.
        Set<String> set = collection.stream().map(dynamicObject -> dynamicObject.getString("permobjectid")).collect(Collectors.toSet());
        // Matches schemes in the same system that are enabled (enable = "1") and contain any of
        // these permission objects; because an entry field is selected, one scheme can come back
        // once per matching entry row.
        QFilter qFilter = new QFilter("system", "=", dataEntity.getLong("system_id"))
                .and("enable", "=", "1")
                .and("permobjectentity.permobjectid", "in", set);
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("faf.perm.dataset", "faf_dimmemberperm", "id,number,permobjectentity.objectname", qFilter.toArray(), null)) {
            List<String> list = new ArrayList<>();
            for (Row row : dataSet) {
                // Rows of this scheme itself are skipped, so saving or enabling an already stored
                // scheme does not conflict with itself.
                if (Objects.equals(row.getLong("id"), dataEntity.getPkValue())) {
                    continue;
                }
                list.add(String.format(ResManager.loadKDString("方案编号：%1$s：%2$s", "DimensionMemberPermSaveValidator_0", "macc-faf-opplugin"), row.getString("number"), row.getString("permobjectentity.objectname")));
            }
            return list;
        }
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    @Override
    public void validate() {
        // More than one selected entity aborts the whole validation with an exception instead of
        // adding per-entity errors.
        if (dataEntities.length > 1) {
            throw new KDBizException(ResManager.loadKDString("不支持批量操作，请重新选择数据。", "DimensionMemberPermSaveValidator_5", "macc-faf-opplugin"));
        }
        for (ExtendedDataEntity dataEntity : dataEntities) {
            try {
                validateEntry(dataEntity);
            } catch (Exception ex) {
                addErrorMessage(dataEntity, FAFUtils.endStopSymbol("", ex));
            }
        }
    }

    private void validateEntry(ExtendedDataEntity dataEntity) {
        DynamicObjectCollection memberScopeEntry = dataEntity.getDataEntity().getDynamicObjectCollection("memberscopeentity");
        for (int i = 0; i < memberScopeEntry.size(); i++) {
            DynamicObject entry = memberScopeEntry.get(i);

            // Permission type is required only for the two member-based data permission types; row
            // numbers in messages are one-based, so index 0 is reported as row 1.
            if (DataPermTypeEnum.MEMBER_ONLY.eq(entry.getString("datapermtype"))
                    || DataPermTypeEnum.MEMBER_AND_SUMMARY.eq(entry.getString("datapermtype"))) {
                if (StringUtils.isBlank(entry.getString("permissiontype"))) {
                    addErrorMessage(dataEntity, String.format(ResManager.loadKDString("“维度成员范围”第%s行，授权方式不能为空。", "DimensionMemberPermSaveValidator_4", "macc-faf-opplugin"), i + 1));
                }
            }

            // Independent of the check above: any row with a permission type also needs a member
            // scope, judged by datascopev_tag.
            if (StringUtils.isNotBlank(entry.getString("permissiontype"))
                    && StringUtils.isBlank(entry.getString("datascopev_tag"))) {
                addErrorMessage(dataEntity, String.format(ResManager.loadKDString("“维度成员范围”第%s行，授权方式有值时，成员范围必填。", "DimensionMemberPermSaveValidator_1", "macc-faf-opplugin"), i + 1));
            }
        }

        List<String> exist = exist(dataEntity.getDataEntity());
        if (!exist.isEmpty()) {
            // One heading message is added, then one message per returned row, so a scheme that
            // matches through two objects is listed twice.
            if (isSave) {
                addErrorMessage(dataEntity, ResManager.loadKDString("不允许保存，本方案以下主体与其他方案存在冲突：", "DimensionMemberPermSaveValidator_2", "macc-faf-opplugin"));
            } else {
                addErrorMessage(dataEntity, ResManager.loadKDString("不允许启用，本方案以下主体与其他方案存在冲突：", "DimensionMemberPermSaveValidator_3", "macc-faf-opplugin"));
            }
            for (String message : exist) {
                addErrorMessage(dataEntity, message);
            }
        }
    }
}
