/*
 * Types of an analysis dimension, as stored in faf_dimension.dimensiontype. Basedata and
 * assistant data dimensions are the database types, whose members come from stored records.
 */
package kd.macc.faf.enums;

import kd.bos.dataentity.entity.DynamicObject;

public enum FAFDimensionTypeEnum {
    DATABASE("1"),
    ASSISTANTDATA("2"),
    DATE("3");

    private final String code;

    FAFDimensionTypeEnum(String code) {
        this.code = code;
    }

    public boolean eq(String code) {
        return this.code.equals(code);
    }

    public boolean eq(DynamicObject dimension) {
        return eq(dimension.getString("dimensiontype"));
    }

    /** Whether the dimension's type is a database type. */
    public boolean eqScene(DynamicObject dimension) {
        FAFDimensionTypeEnum type = getEnum(dimension.getString("dimensiontype"));
        return type != null && type.isDataBaseType();
    }

    public boolean isDataBaseType() {
        return this == DATABASE || this == ASSISTANTDATA;
    }

    public static FAFDimensionTypeEnum getEnum(String code) {
        for (FAFDimensionTypeEnum type : values()) {
            if (type.eq(code)) {
                return type;
            }
        }
        return null;
    }
}
