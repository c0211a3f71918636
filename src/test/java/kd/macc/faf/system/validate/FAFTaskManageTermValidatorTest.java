/*
 * Checks that the task validator passes tasks whose "execstatus" is "1" or "2". Any other status
 * is collected as a fatal message on the validator itself.
 */
package kd.macc.faf.system.validate;

import static java.util.Arrays.asList;
import static kd.macc.faf.Records.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.entity.plugin.OperationRunner;

class FAFTaskManageTermValidatorTest {

    @Test
    void runsOnTasksToDoOrRunning() {
        // Both allowed statuses pass together in one run.
        assertTrue(OperationRunner.run(new FAFTaskManageTermValidator(), "faf_task", of("execstatus", "1"), of("execstatus", "2")).isSuccess());
    }

    @Test
    void anyOtherStatusIsAFatalError() {
        FAFTaskManageTermValidator validator = new FAFTaskManageTermValidator();
        // The "1" task adds nothing; the "3" task and the task with no status add one fatal
        // message each.
        OperationRunner.run(validator, "faf_task", of("execstatus", "1"), of("execstatus", "3"), of());
        String message = "所选的任务中存在不是待执行/执行中状态的任务，请重新选择。";
        assertEquals(asList(message, message), validator.getFatalMessages());
    }
}
