/*
 * How a dimension map row of a data sync scheme takes its value, as stored in the row's
 * dimensionselecttype.
 */
package kd.macc.faf.enums;

public enum DimensionSelectTypeEnum {
    SOURCE_DIMENSION("1"),
    MAPPING("2"),
    MAPPING_DIM("3"),
    CONSTANT("4");

    private final String code;

    DimensionSelectTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static DimensionSelectTypeEnum getEnumByCode(String code) {
        for (DimensionSelectTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
