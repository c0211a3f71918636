/*
 * The necessity of an agent index dimension row, as stored in the row's dimnesstype.
 */
package kd.macc.faf.budget;

public enum AgentIndexDimNessEnum {
    ORG("1"),
    PERIOD("2");

    private final String code;

    AgentIndexDimNessEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
