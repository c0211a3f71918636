/*
 * Checks the save validator for index models. Each test builds model records in memory whose
 * "dimensionentry" rows name a dimension, a necessity type and a field. It runs the validator over
 * them through OperationRunner as the operation's only validator. Dimension records are stored
 * fresh before each test. The assertions cover the validation messages in row order, success, and
 * the refusal to save more than one record at once.
 */
package kd.macc.faf.fas;

import static java.util.Arrays.asList;
import static kd.macc.faf.Records.dimension;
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
import kd.bos.servicehelper.RecordStore;

class FAFIndexModelSaveValidatorTest {

    /**
     * Reassigned before every test by storeDimensions, so changes made by one test never reach
     * another.
     */
    private DynamicObject org;
    private DynamicObject date;
    private DynamicObject customer;

    @BeforeEach
    void storeDimensions() {
        // Clears records stored by earlier tests before new dimensions with the same ids are
        // saved.
        RecordStore.clear();
        org = dimension(100L, "Org", "1", "bos_org");
        // Unlike org and customer, date is built with third argument "3". In the first test, a
        // date row with a null field passes, while org and customer rows with no field are
        // rejected.
        date = dimension(101L, "Date", "3", "bd_date");
        customer = dimension(102L, "Customer", "1", "bd_customer");
    }

    /**
     * The rows keep their order in the entry, and the row numbers in messages count from 1 in that
     * order.
     */
    private static DynamicObject index(DynamicObject... rows) {
        return entry(of(), "dimensionentry", rows);
    }

    private static DynamicObject row(DynamicObject dimension, String necessity, String field) {
        return of("dimension", dimension, "dimnesstype", necessity, "fieldnumber", field);
    }

    /**
     * Every record handed in goes to the validator in one run, which is how the multi-record
     * refusal is reached.
     */
    private static OperationResult save(DynamicObject... indexes) {
        return OperationRunner.run(new FAFIndexModelSaveValidator(), "faf_index", indexes);
    }

    @Test
    void savesAnIndexWhoseFirstRowsAreItsOrgAndPeriod() {
        // The org row has necessity "1" and the date row "2". The third row has no necessity, so
        // it only needs a dimension and a non-empty field.
        OperationResult result = save(index(row(org, "1", "org"), row(date, "2", null), row(customer, null, "customer")));
        assertTrue(result.isSuccess());
        assertEquals(asList(), result.getValidateMessages());
    }

    @Test
    void firstRowIsABusinessUnitOrgAndSecondADateOrPeriod() {
        // Customer in both required places gives one message per row: the first says the org row's
        // source must be a business unit, the second that the time/period row's dimension is
        // invalid.
        assertEquals(asList("指标模型必要维度“组织”对应的维度所绑定的维度来源需是业务单元，请重新选择。", "指标模型必要维度“时间/期间”对应的维度所绑定的维度不合法，请重新选择。"),
                save(index(row(customer, "1", "c"), row(customer, "2", "c"))).getValidateMessages());
        // Swapping org and date gives the same generic message once for each of the two rows.
        assertEquals(asList("dimension entry set erro.", "dimension entry set erro."),
                save(index(row(date, "2", null), row(org, "1", "org"))).getValidateMessages());
        // A dimension of type "1" on "bd_period" is accepted as the second row, as well as a date.
        DynamicObject period = dimension(103L, "Period", "1", "bd_period");
        assertTrue(save(index(row(org, "1", "org"), row(period, "2", "period"))).isSuccess());
    }

    @Test
    void everyRowNeedsADimensionAndBasedataRowsAField() {
        // Row 1 has no field, row 2 has no dimension at all, and row 3 has an empty field, which
        // is treated like a missing one.
        assertEquals(asList("维度分录，第1行请选择字段。", "维度分录，第2行请选择维度。", "维度分录，第3行请选择字段。"),
                save(index(row(org, "1", null), of("dimnesstype", "2"), row(customer, null, ""))).getValidateMessages());
    }

    @Test
    void savesOneIndexAtATime() {
        // The result message is set only when the run throws, so two records, even empty ones,
        // make the validator throw rather than report validation messages.
        OperationResult result = save(index(), index());
        assertFalse(result.isSuccess());
        assertEquals("not support save multi object.", result.getMessage());
    }
}
