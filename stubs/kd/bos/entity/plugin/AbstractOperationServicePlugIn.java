/*
 * Stand-in for the host platform: the base of an operation plugin. The four events are empty; the
 * runner sets billEntityType and fires them.
 */
package kd.bos.entity.plugin;

import kd.bos.entity.EntityType;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public abstract class AbstractOperationServicePlugIn {

    protected EntityType billEntityType;
    private final OperationResult operationResult = new OperationResult();

    public OperationResult getOperationResult() {
        return operationResult;
    }

    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }
}
