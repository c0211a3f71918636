/*
 * Execution statuses of a task, as stored in its execstatus.
 */
package kd.macc.faf.management.enums;

public enum TaskStatusEnum {
    TODO("1"),
    PROCESSING("2");

    private final String code;

    TaskStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
