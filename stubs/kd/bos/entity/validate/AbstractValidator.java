/*
 * Stand-in for the host platform: the base of a validator. It keeps the messages that validate()
 * reports, for the runner to read.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    protected ExtendedDataEntity[] dataEntities;
    private String entityKey;
    private final List<String> messages = new ArrayList<>();
    private final List<String> fatalMessages = new ArrayList<>();

    public abstract void validate();

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        messages.add(message);
    }

    public void addFatalErrorMessage(ExtendedDataEntity dataEntity, String message) {
        messages.add(message);
        fatalMessages.add(message);
    }

    /** Every message reported, fatal ones included. */
    public List<String> getMessages() {
        return messages;
    }

    public List<String> getFatalMessages() {
        return fatalMessages;
    }
}
