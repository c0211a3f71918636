/*
 * Save operation for dimension member permission schemes: it adds the shared validator in its
 * default save mode, then repeats the exist() conflict query for each entity inside the
 * transaction and cancels the operation if any other enabled scheme overlaps.
 */
package kd.macc.faf.bservice.perm;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public class DimensionMemberPermSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        String entityKey = this.billEntityType.getName();
        DimensionMemberPermSaveValidator validator = new DimensionMemberPermSaveValidator();
        validator.setEntityKey(entityKey);
        e.addValidator(validator);
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        DynamicObject[] entities = e.getDataEntities();
        // Every entity is checked; for each one that conflicts, the cancel flag and the same
        // generic failure message are set again, so the result lists no scheme numbers even though
        // exist() returns them.
        for (DynamicObject dynamicObject : entities) {
            List<String> exist = DimensionMemberPermSaveValidator.exist(dynamicObject);
            if (!exist.isEmpty()) {
                e.setCancelOperation(true);
                this.getOperationResult().setSuccess(false);
                this.getOperationResult().setMessage(ResManager.loadKDString("不允许保存，本方案与其他方案存在冲突。", "DimensionMemberPermSaveOp_0", "macc-faf-opplugin"));
            }
        }
    }
}
