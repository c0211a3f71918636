/*
 * Checks the index save validator against the two kinds of index told apart by "category":
 * composite ("2"), built from a formula and its arguments, and basic ("1"), which aggregates over
 * an analysis model. composite() and basic() each return a record that passes. Each assertion
 * changes one or two fields and expects exactly the messages that change causes, so both helpers
 * must stay valid on their own.
 */
package kd.macc.faf.fas;

import static java.util.Arrays.asList;
import static kd.macc.faf.Records.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.entity.plugin.OperationRunner;

class FAFIndexSaveValidatorTest {

    /** A composite index with its formula, arguments, money unit category and currency. */
    private static DynamicObject composite() {
        // A single argument row referencing id 1. Setting the whole collection to null brings the
        // formula message.
        MulBasedataDynamicObjectCollection args = new MulBasedataDynamicObjectCollection();
        args.add(of("fbasedataid", of("id", 1L)));
        return of("category", "2", "indexformula", "A+B", "indexformulaargs", args, "unitcategory", "1", "unit", of("id", 2L));
    }

    /** A basic index on an analysis model summing a measure. */
    private static DynamicObject basic() {
        // Model type "0" with a model set. Changing it to "1" brings the value-model message,
        // since no other model field is filled.
        return of("category", "1", "modeltype", "0", "aggregate", "sum", "model", of("id", 3L), "aggregateobject", "A", "aggmeasure", of("id", 4L));
    }

    private static List<String> messages(DynamicObject index) {
        return OperationRunner.run(new FAFIndexSaveValidator(), "faf_index", index).getValidateMessages();
    }

    @Test
    void savesIndexesWithTheFieldsTheirCategoryRequires() {
        // Both kinds pass together in one run, so this validator accepts several records at once.
        assertTrue(OperationRunner.run(new FAFIndexSaveValidator(), "faf_index", composite(), basic()).isSuccess());
    }

    @Test
    void compositeIndexNeedsFormulaUnitCategoryAndUnit() {
        assertEquals(asList("计算公式或公式参数为空。"), messages(composite().set("indexformulaargs", null)));
        // An empty unit category counts as missing, just like null.
        assertEquals(asList("单位类型为空。"), messages(composite().set("unitcategory", "")));
        // With unit category "1", a missing unit gives the currency/measure message.
        assertEquals(asList("单位类型为“金额类型”时，币种为空或单位类型为“数量类型”时，计量为空。"), messages(composite().set("unit", null)));
        // Unit category "3" needs no unit, so removing it gives no message.
        assertEquals(asList(), messages(composite().set("unitcategory", "3").set("unit", null)));
    }

    @Test
    void basicIndexNeedsModelAggregateObjectAndItsValue() {
        assertEquals(asList("聚合方式或数据来源为空。"), messages(basic().set("aggregate", null)));
        assertEquals(asList("分析模型为空。"), messages(basic().set("model", null)));
        assertEquals(asList("取值模型为空。"), messages(basic().set("modeltype", "1")));
        assertEquals(asList("聚合对象为空。"), messages(basic().set("aggregateobject", null)));
        // The aggregate "count" needs no aggregate object.
        assertEquals(asList(), messages(basic().set("aggregate", "count").set("aggregateobject", null)));
        // "list" needs a light-modeling index code, which basic() never sets.
        assertEquals(asList("轻建模指标编码为空。"), messages(basic().set("aggregate", "list")));
        // Aggregate object "A" needs a measure in "aggmeasure".
        assertEquals(asList("聚合对象为度量时，度量为空。"), messages(basic().set("aggmeasure", null)));
        // Aggregate object "B" needs a formula, which basic() has none of.
        assertEquals(asList("聚合对象为公式时，公式为空。"), messages(basic().set("aggregateobject", "B")));
    }
}
