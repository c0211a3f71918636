/*
 * The six preset derived index types of an agent index, as stored in the derived index row's
 * derive_indextype.
 */
package kd.macc.faf.enums;

import java.util.HashSet;
import java.util.Set;

public enum AgentIndexEnum {
    YEARONYEAR("1"),
    CHAINRATIO("2"),
    IMPLEMENTATIONRATE("3"),
    BUDGET("4"),
    SUPERVISE("5"),
    INDUSTRYRANKING("6");

    private final String value;

    AgentIndexEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The values of every preset derived index type, in a new set on each call, so that a caller
     * may remove from it.
     */
    public static Set<String> getDefaultDeriveIndexTypes() {
        Set<String> types = new HashSet<>(8);
        for (AgentIndexEnum type : values()) {
            types.add(type.value);
        }
        return types;
    }
}
