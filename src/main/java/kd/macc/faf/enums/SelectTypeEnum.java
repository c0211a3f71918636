/*
 * How a measure map row of a data sync scheme takes its value, as stored in the row's selecttype.
 */
package kd.macc.faf.enums;

public enum SelectTypeEnum {
    MEASUREFIELD("1"),
    CONSTANT("2"),
    CONDITION("3"),
    DIMMEASUREFIELD("4"),
    COL2ROW("5");

    private final String code;

    SelectTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static SelectTypeEnum getEnum(String code) {
        for (SelectTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
