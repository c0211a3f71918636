/*
 * Types of a data source, as stored in faf_datasource.type.
 */
package kd.macc.faf.enums;

public enum DataSourceTypeEnum {
    EPM("1"),
    BCM("2"),
    TEMPPORARY("3"),
    INV_PERIODBALANCE("4");

    private final String code;

    DataSourceTypeEnum(String code) {
        this.code = code;
    }

    /**
     * A linear scan over the constants; a code with no match returns null, and so does a null
     * code, because each comparison calls equals on the constant's code.
     */
    public static DataSourceTypeEnum getEnum(String code) {
        for (DataSourceTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
