/*
 * Stand-in for the host platform: plays the platform's part when an operation runs. It fires the
 * plugin's events, runs its validators over the records, and stops with their messages when any
 * reported one; else it fires the transaction events. A validator handed in alone is the
 * operation's only validator. An exception ends the run unsuccessful, with its message.
 */
package kd.bos.entity.plugin;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationRunner {

    /** Runs an operation, such as a save, on the records themselves. */
    public static OperationResult run(Object operation, String entityName, DynamicObject... dataEntities) {
        return execute(operation, entityName, dataEntities, null);
    }

    /**
     * Runs an operation, such as an enable or a delete, on stored records, each loaded with its id
     * and the fields that onPreparePropertys listed.
     */
    public static OperationResult runOnStored(Object operation, String entityName, Object... ids) {
        return execute(operation, entityName, null, ids);
    }

    private static OperationResult execute(Object operation, String entityName, DynamicObject[] records, Object[] ids) {
        AbstractOperationServicePlugIn plugIn = operation instanceof AbstractOperationServicePlugIn ? (AbstractOperationServicePlugIn) operation : null;
        OperationResult result = plugIn == null ? new OperationResult() : plugIn.getOperationResult();
        try {
            PreparePropertysEventArgs prepareArgs = new PreparePropertysEventArgs();
            AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
            if (plugIn == null) {
                AbstractValidator validator = (AbstractValidator) operation;
                validator.setEntityKey(entityName);
                validatorArgs.addValidator(validator);
            } else {
                plugIn.billEntityType = new EntityType(entityName);
                plugIn.onPreparePropertys(prepareArgs);
                plugIn.onAddValidators(validatorArgs);
            }
            DynamicObject[] dataEntities = records;
            if (dataEntities == null) {
                dataEntities = new DynamicObject[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    dataEntities[i] = load(entityName, ids[i], prepareArgs.getFieldKeys());
                }
            }
            result.setDataEntities(dataEntities);
            ExtendedDataEntity[] extendedDataEntities = new ExtendedDataEntity[dataEntities.length];
            for (int i = 0; i < dataEntities.length; i++) {
                extendedDataEntities[i] = new ExtendedDataEntity(dataEntities[i]);
            }
            for (AbstractValidator validator : validatorArgs.getValidators()) {
                validator.setDataEntities(extendedDataEntities);
                validator.validate();
                result.getValidateMessages().addAll(validator.getMessages());
            }
            if (!result.getValidateMessages().isEmpty()) {
                result.setSuccess(false);
                return result;
            }
            result.setSuccess(true);
            if (plugIn != null) {
                plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs());
                BeginOperationTransactionArgs transactionArgs = new BeginOperationTransactionArgs(dataEntities);
                plugIn.beginOperationTransaction(transactionArgs);
                if (transactionArgs.isCancelOperation()) {
                    result.setSuccess(false);
                }
            }
        } catch (RuntimeException e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

    private static DynamicObject load(String entityName, Object id, List<String> fieldKeys) {
        DynamicObject stored = BusinessDataServiceHelper.loadSingle(id, entityName);
        DynamicObject loaded = new DynamicObject().set("id", stored.getPkValue());
        for (String fieldKey : fieldKeys) {
            int dot = fieldKey.indexOf('.');
            if (dot < 0) {
                loaded.set(fieldKey, stored.get(fieldKey));
                continue;
            }
            String field = fieldKey.substring(dot + 1);
            DynamicObjectCollection storedRows = stored.getDynamicObjectCollection(fieldKey.substring(0, dot));
            DynamicObjectCollection loadedRows = loaded.getDynamicObjectCollection(fieldKey.substring(0, dot));
            for (int i = 0; i < storedRows.size(); i++) {
                if (loadedRows.size() == i) {
                    loadedRows.add(new DynamicObject());
                }
                loadedRows.get(i).set(field, storedRows.get(i).get(field));
            }
        }
        return loaded;
    }
}
