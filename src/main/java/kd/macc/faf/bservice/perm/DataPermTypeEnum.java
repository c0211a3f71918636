/*
 * Data permission types of a member scope row, as stored in the row's datapermtype.
 */
package kd.macc.faf.bservice.perm;

public enum DataPermTypeEnum {
    MEMBER_ONLY("1"),
    MEMBER_AND_SUMMARY("2");

    private final String code;

    DataPermTypeEnum(String code) {
        this.code = code;
    }

    public boolean eq(String code) {
        return this.code.equals(code);
    }
}
