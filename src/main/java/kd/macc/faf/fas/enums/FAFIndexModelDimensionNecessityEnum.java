/*
 * The necessity of an index dimension row, as stored in the row's dimnesstype.
 */
package kd.macc.faf.fas.enums;

import kd.bos.dataentity.entity.DynamicObject;

public enum FAFIndexModelDimensionNecessityEnum {
    ORG("1"),
    PERIOD("2");

    private final String code;

    FAFIndexModelDimensionNecessityEnum(String code) {
        this.code = code;
    }

    public boolean eq(DynamicObject entry) {
        return code.equals(entry.getString("dimnesstype"));
    }
}
