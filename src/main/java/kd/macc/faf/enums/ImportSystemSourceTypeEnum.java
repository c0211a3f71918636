/*
 * The systems an analysis model imports its dimensions and measures from, as stored in
 * faf_analysismodel.importsystem.
 */
package kd.macc.faf.enums;

public enum ImportSystemSourceTypeEnum {
    EPM("1"),
    BCM("2");

    private final String code;

    ImportSystemSourceTypeEnum(String code) {
        this.code = code;
    }

    public static ImportSystemSourceTypeEnum getEnum(String code) {
        for (ImportSystemSourceTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
