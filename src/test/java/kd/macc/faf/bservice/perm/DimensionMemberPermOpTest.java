/*
 * Tests the permission scheme save and enable operations against three stored schemes. A scheme is
 * refused when another enabled scheme of the same system holds one of its users. Member scope rows
 * are checked row by row, and the conflict check also cancels a save when the transaction begins.
 * storeSchemes clears the store before each test and saves the same three schemes, so no test
 * depends on another's saves.
 */
package kd.macc.faf.bservice.perm;

import static java.util.Arrays.asList;
import static kd.macc.faf.Records.entry;
import static kd.macc.faf.Records.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.OperationResult;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.RecordStore;

class DimensionMemberPermOpTest {

    /**
     * Every scheme built by scheme() uses this system, id 7; PERM22 replaces it with system 8.
     */
    private final DynamicObject system = of("id", 7L);

    /**
     * Stored: PERM20 enabled with Alice, PERM21 disabled with Alice and Bob, both of system 7, and
     * PERM22 enabled with Bob in system 8.
     */
    @BeforeEach
    void storeSchemes() {
        RecordStore.clear();
        RecordStore.save("faf_dimmemberperm", scheme("u1").set("id", 20L).set("number", "PERM20").set("enable", "1"));
        RecordStore.save("faf_dimmemberperm", scheme("u1", "u2").set("id", 21L).set("number", "PERM21").set("enable", "0"));
        // PERM22 holds u2 in system 8 and so sits outside system 7.
        RecordStore.save("faf_dimmemberperm", scheme("u2").set("id", 22L).set("number", "PERM22").set("enable", "1").set("system", of("id", 8L)));
    }

    /** A scheme of system 7 for the given users, named by their ids. */
    private DynamicObject scheme(String... userIds) {
        DynamicObject scheme = of("system", system);
        for (String userId : userIds) {
            // The objectname is "Alice" for u1 and "Bob" for any other id; conflict messages show
            // this name.
            entry(scheme, "permobjectentity", of("permobjecttype", "user", "permobjectid", userId, "objectname", "u1".equals(userId) ? "Alice" : "Bob"));
        }
        return scheme;
    }

    private static OperationResult save(DynamicObject... schemes) {
        return OperationRunner.run(new DimensionMemberPermSaveOp(), "faf_dimmemberperm", schemes);
    }

    @Test
    void savesASchemeUnlessAnotherEnabledSchemeOfItsSystemHoldsItsObject() {
        // u2 is held only by the disabled PERM21 and by PERM22 of system 8, so saving succeeds. u1
        // is held by the enabled PERM20, so that save is refused.
        assertTrue(save(scheme("u2")).isSuccess());
        OperationResult result = save(scheme("u1"));
        assertFalse(result.isSuccess());
        assertEquals(asList("不允许保存，本方案以下主体与其他方案存在冲突：", "方案编号：PERM20：Alice"), result.getValidateMessages());
    }

    @Test
    void enablesAStoredSchemeUnlessAnotherEnabledSchemeHoldsItsObject() {
        // Enabling PERM20 succeeds because the other holder of u1, PERM21, is disabled. Enabling
        // PERM21 lists only PERM20 and Alice, not PERM22, which holds u2 in system 8.
        assertTrue(OperationRunner.runOnStored(new DimensionMemberPermEnableOp(), "faf_dimmemberperm", 20L).isSuccess());
        OperationResult result = OperationRunner.runOnStored(new DimensionMemberPermEnableOp(), "faf_dimmemberperm", 21L);
        assertFalse(result.isSuccess());
        assertEquals(asList("不允许启用，本方案以下主体与其他方案存在冲突：", "方案编号：PERM20：Alice"), result.getValidateMessages());
    }

    @Test
    void memberScopeRowsNeedAPermissionTypeAndAScope() {
        // Row 1 has no permissiontype and gets a message. Row 2 has a permissiontype but no
        // datascopev_tag and gets a message. Row 3 has both and gets none. Row numbers count from
        // 1, and datapermtype "3" of row 2 matches no DataPermTypeEnum constant, yet it draws only
        // the scope message.
        DynamicObject scheme = entry(scheme("u9"), "memberscopeentity", of("datapermtype", "1"),
                of("datapermtype", "3", "permissiontype", "1"), of("datapermtype", "2", "permissiontype", "1", "datascopev_tag", "[1]"));
        assertEquals(asList("“维度成员范围”第1行，授权方式不能为空。", "“维度成员范围”第2行，授权方式有值时，成员范围必填。"), save(scheme).getValidateMessages());
        // Two schemes in one run are refused as a whole, through the result's message rather than
        // its validate messages.
        assertEquals("不支持批量操作，请重新选择数据。", save(scheme("u8"), scheme("u9")).getMessage());
    }

    @Test
    void aConflictFoundInsideTheTransactionCancelsTheSave() {
        DimensionMemberPermSaveOp saveOp = new DimensionMemberPermSaveOp();
        // Calls beginOperationTransaction directly with u2 and then u1. The u1 scheme conflicts
        // with PERM20, so the args are cancelled and the result carries one summary message
        // without naming the scheme.
        BeginOperationTransactionArgs args = new BeginOperationTransactionArgs(new DynamicObject[] {scheme("u2"), scheme("u1")});
        saveOp.beginOperationTransaction(args);
        assertTrue(args.isCancelOperation());
        assertFalse(saveOp.getOperationResult().isSuccess());
        assertEquals("不允许保存，本方案与其他方案存在冲突。", saveOp.getOperationResult().getMessage());
    }
}
