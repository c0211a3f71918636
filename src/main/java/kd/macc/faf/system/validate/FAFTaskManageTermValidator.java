/*
 * Rejects an operation on tasks unless every selected task is waiting to run or running. Any
 * entity with another execution status, including an empty one, gets a fatal error.
 */
package kd.macc.faf.system.validate;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.macc.faf.management.enums.TaskStatusEnum;

public class FAFTaskManageTermValidator extends AbstractValidator {
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (dataEntities == null) {
            return;
        }
        for (ExtendedDataEntity dataEntity : dataEntities) {



            String execStatus = dataEntity.getDataEntity().getString("execstatus");

            if (!TaskStatusEnum.TODO.getCode().equals(execStatus) && !TaskStatusEnum.PROCESSING.getCode().equals(execStatus)) {

                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("所选的任务中存在不是待执行/执行中状态的任务，请重新选择。", "FAFTaskManageTermValidator_0", "macc-faf-opplugin", new Object[0]));
            }

        }
    }
}
