/*
 * Stand-in for the host platform: the outcome of an operation, with every validation message and
 * the records the operation ran on.
 */
package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class OperationResult {

    private boolean success;
    private String message;
    private final List<String> validateMessages = new ArrayList<>();
    private DynamicObject[] dataEntities;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getValidateMessages() {
        return validateMessages;
    }

    public DynamicObject[] getDataEntities() {
        return dataEntities;
    }

    void setDataEntities(DynamicObject[] dataEntities) {
        this.dataEntities = dataEntities;
    }
}
