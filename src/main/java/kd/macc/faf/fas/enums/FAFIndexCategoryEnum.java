/*
 * Index categories, as stored in faf_index.category.
 */
package kd.macc.faf.fas.enums;

public enum FAFIndexCategoryEnum {
    COMPOSITE("2");

    private final String code;

    FAFIndexCategoryEnum(String code) {
        this.code = code;
    }

    /**
     * True only for "2"; null and every other code give false.
     */
    public boolean eq(String code) {
        return this.code.equals(code);
    }
}
