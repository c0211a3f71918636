/*
 * How an index aggregates its values, as stored in faf_index.aggregate.
 */
package kd.macc.faf.fas.enums;

public enum FAFIndexAggregateEnum {
    COUNT("count"),
    LIST("list");

    private final String code;

    FAFIndexAggregateEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
