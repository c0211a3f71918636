/*
 * How a derived index gets its value, as stored in the derived index row's derive_fetchtype.
 */
package kd.macc.faf.enums;

public enum DeriveIndexFetchTypeEnum {
    SYSTEM_CALC("1"),
    FASINDEX("2");

    private final String code;

    DeriveIndexFetchTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
