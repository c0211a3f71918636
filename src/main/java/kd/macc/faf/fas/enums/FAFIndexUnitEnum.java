/*
 * Unit categories of an index, as stored in faf_index.unitcategory.
 */
package kd.macc.faf.fas.enums;

public enum FAFIndexUnitEnum {
    UNIT_MONEY("1"),
    UNIT_QUANTITY("2");

    private final String code;

    FAFIndexUnitEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
