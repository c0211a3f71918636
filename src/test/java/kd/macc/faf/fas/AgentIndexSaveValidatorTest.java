/*
 * Tests the agent index save validator on records built in memory. The store holds three
 * database-type dimensions, index 10 over them, one analysis scene and agent index 50 numbered
 * STORED. agentIndex() builds a record that passes, and each test changes one part and compares
 * the exact list of validate messages, which checks both wording and order. multiAspect builds
 * multi-aspect records with one index row per index, each with a scope keyed by that index's id.
 */
package kd.macc.faf.fas;

import static java.util.Arrays.asList;
import static kd.macc.faf.Records.dimension;
import static kd.macc.faf.Records.entry;
import static kd.macc.faf.Records.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.entity.plugin.OperationResult;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.servicehelper.RecordStore;

class AgentIndexSaveValidatorTest {

    private DynamicObject org;
    private DynamicObject period;
    private DynamicObject customer;
    private DynamicObject index;

    @BeforeEach
    void storeIndexesAndScenes() {
        RecordStore.clear();
        org = dimension(100L, "Org", "1", "bos_org");
        period = dimension(101L, "Period", "1", "bd_period");
        customer = dimension(102L, "Customer", "1", "bd_customer");
        index = index(10L, "1", org, period, customer);
        RecordStore.save("faf_agent_anascene", of("id", 1L, "name", new OrmLocaleValue("Group scope")));
        // The stored agent index gives the number STORED and derived numbers STORED1 to STORED6
        // for the clash tests.
        RecordStore.save("faf_agentindex", agentIndex(50L, "STORED"));
    }

    /** A stored index whose first dimension row is its org row and whose second is its period row. */
    private static DynamicObject index(Long id, String unitCategory, DynamicObject... dimensions) {
        DynamicObject index = RecordStore.save("faf_index", of("id", id, "unitcategory", unitCategory));
        for (int i = 0; i < dimensions.length; i++) {
            // dimnesstype follows position, "1", "2", "3"; the third row's "3" matches neither
            // necessity, so only the first two rows count as org and period.
            entry(index, "dimensionentry", of("dimension", dimensions[i], "dimnesstype", String.valueOf(i + 1)));
        }
        return index;
    }

    private static DynamicObject derived(String number, String type, boolean preset, String fetchType) {
        return of("deriveindex", number, "deriveindexname", number, "derive_indextype", type, "derive_preset", preset, "derive_fetchtype", fetchType);
    }

    /** An agent index on the index 10 with the six preset derived rows and its org, period and customer rows. */
    private DynamicObject agentIndex(Long id, String number) {
        // indexentry starts as an empty collection, and single-aspect records leave it that way.
        DynamicObject agentIndex = of("id", id, "number", number, "name", new OrmLocaleValue(number), "thresholdvalue", "12.5%", "fasindex", index,
                "indexentry", new DynamicObjectCollection());
        for (int type = 1; type <= 6; type++) {
            entry(agentIndex, "entryentity", derived(number + type, String.valueOf(type), true, "1"));
        }
        // The dimension rows follow index 10's order: org marked "1", period marked "2", customer
        // with no mark.
        return entry(agentIndex, "dimentry", of("dimension", org, "dimnesstype", "1"), of("dimension", period, "dimnesstype", "2"), of("dimension", customer));
    }

    /** The agent index NEW on several aspects, one index row for each index, each with its own scope. */
    private DynamicObject multiAspect(DynamicObject... indexes) {
        // A null id makes the record new, and mulaspect switches the validator to the index rows.
        DynamicObject agentIndex = agentIndex(null, "NEW").set("mulaspect", true);
        for (DynamicObject fasIndex : indexes) {
            // The scope takes the index's own id, so index 10 gets scope 10.
            entry(agentIndex, "indexentry", of("index_fasindex", fasIndex, "index_analysisscene", scopes(fasIndex.getLong("id"))));
        }
        return agentIndex;
    }

    private static DynamicObjectCollection scopes(long id) {
        // Each scope row wraps the scope's id record under fbasedataid.
        DynamicObjectCollection scopes = new MulBasedataDynamicObjectCollection();
        scopes.add(of("fbasedataid", of("id", id)));
        return scopes;
    }

    private static OperationResult save(DynamicObject... agentIndexes) {
        return OperationRunner.run(new AgentIndexSaveValidator(), "faf_agentindex", agentIndexes);
    }

    private static List<String> messages(DynamicObject agentIndex) {
        return save(agentIndex).getValidateMessages();
    }

    @Test
    void savesAnAgentIndexWhoseRowsMatchItsSourceIndex() {
        DynamicObject agentIndex = agentIndex(null, "NEW");
        OperationResult result = save(agentIndex);
        assertTrue(result.isSuccess());
        assertEquals(asList(), result.getValidateMessages());
        // The validator writes derive_chartunit into the record passed in: row 1, type "1", gets
        // "7", and row 4, type "4", gets an empty string.
        assertEquals("7", agentIndex.getDynamicObjectCollection("entryentity").get(0).getString("derive_chartunit"));
        assertEquals("", agentIndex.getDynamicObjectCollection("entryentity").get(3).getString("derive_chartunit"));
    }

    @Test
    void numbersAndNamesAreUniqueAgainstStoredIndexesScenesAndTheBatch() {
        // STORED clashes with agent index 50. The name "Group scope" clashes with the stored
        // scene. A derived number of STORED1 clashes with a derived row of agent index 50 and is
        // reported as row 1.
        assertEquals(asList("指标编号重复，请修改。"), messages(agentIndex(null, "STORED")));
        assertEquals(asList("指标名称重复，请修改。"), messages(agentIndex(null, "NEW").set("name", new OrmLocaleValue("Group scope"))));
        DynamicObject derivedClash = agentIndex(null, "NEW");
        derivedClash.getDynamicObjectCollection("entryentity").get(0).set("deriveindex", "STORED1");
        assertEquals(asList("衍生指标分录中第1行：衍生指标编号重复，请修改。"), messages(derivedClash));
        // Two unsaved NEW records in one batch clash with each other, and the batch reports the
        // message once.
        assertEquals(asList("指标编号重复，请修改。"), save(agentIndex(null, "NEW"), agentIndex(null, "NEW")).getValidateMessages());
        // Saving record 50 again draws no clash, so the record's own id is not counted.
        assertTrue(save(agentIndex(50L, "STORED")).isSuccess());
    }

    @Test
    void thresholdIsAPercentOrADecimalWithAtMostTwoPlaces() {
        // A plain decimal "0.05" passes, while "1.234%" has three decimal places and is refused.
        assertTrue(save(agentIndex(null, "NEW").set("thresholdvalue", "0.05")).isSuccess());
        assertEquals(asList("指标同环比幅度阈值:支持%和小数，小数点后保留两位小数（不支持负数）。"), messages(agentIndex(null, "NEW").set("thresholdvalue", "1.234%")));
    }

    @Test
    void indexRowsNeedDistinctIndexesAndScopesOfOneUnit() {
        assertEquals(asList("指标不能为空，请修改。"), messages(agentIndex(null, "NEW").set("fasindex", null)));
        assertEquals(asList("指标分录不能为空，请修改。"), messages(agentIndex(null, "NEW").set("mulaspect", true)));

        // Row 1 is index 10 with scope 10. Row 2 is empty, so its index is missing. Row 3 repeats
        // index 10. Row 4 is index 11 with unit "2" against row 1's "1" and has no scope, so it
        // draws two messages. Row 5 repeats scope 10.
        DynamicObject agentIndex = multiAspect(index);
        entry(agentIndex, "indexentry", of(), of("index_fasindex", index, "index_analysisscene", scopes(2L)),
                of("index_fasindex", index(11L, "2", org, period, customer)),
                of("index_fasindex", index(12L, "1", org, period, customer), "index_analysisscene", scopes(10L)));
        assertEquals(asList("指标分录中第2行：指标列未填写。", "指标分录中第3行：指标重复，请修改。",
                "指标分录中第4行：指标的单位类型与第1行指标不一致，请修改。", "指标分录中第4行：指标口径列未填写。",
                "指标分录中第5行：指标口径重复，请修改。"), messages(agentIndex));
    }

    @Test
    void derivedRowsHoldTheSixPresetTypesAndTheirFetchRules() {
        DynamicObject empty = agentIndex(null, "NEW");
        empty.getDynamicObjectCollection("entryentity").clear();
        // Clearing the derived rows draws only the empty-entry message, not the six-preset one.
        assertEquals(asList("衍生指标分录不能为空，请修改。"), messages(empty));

        DynamicObject agentIndex = agentIndex(null, "NEW");
        // Row 1 keeps type "1" but loses its preset flag. Row 7 repeats type "2". Row 8 is preset
        // with no type. Row 9 is non-preset with SYSTEM_CALC. Row 10 is FASINDEX with no source.
        // Row 12 repeats row 11's source and comparisontype "A", so its value type is a duplicate.
        agentIndex.getDynamicObjectCollection("entryentity").get(0).set("derive_preset", false);
        entry(agentIndex, "entryentity", derived("D7", "2", true, "1"), derived("D8", null, true, "2"), derived("D9", null, false, "1"),
                derived("D10", null, false, "2"), derived("D11", null, false, "2").set("derive_fasindex", index).set("comparisontype", "A"),
                derived("D12", null, false, "2").set("derive_fasindex", index).set("comparisontype", "A"));
        assertEquals(asList("衍生指标分录中第1行：衍生指标类型有值，应该为系统预置指标，请修改。", "衍生指标分录中第7行：衍生指标类型重复，请修改。",
                "衍生指标分录中第8行：衍生指标类型没有值，应该不是系统预置指标，请修改。",
                "衍生指标分录中第9行：非系统预置的衍生指标，不支持取数方式为“系统计算”，请修改。",
                "衍生指标分录中第10行：衍生指标来源列未填写。", "衍生指标分录中第12行：衍生指标值类型重复，请修改。"), messages(agentIndex));

        DynamicObject fivePresets = agentIndex(null, "NEW");
        // Dropping the sixth row, type "6", leaves five presets.
        fivePresets.getDynamicObjectCollection("entryentity").remove(5);
        assertEquals(asList("衍生指标分录：衍生指标有且只能有六种系统预置指标，请修改。"), messages(fivePresets));

        // As row 7 of a multi-aspect record, a non-preset FASINDEX row with no source draws only
        // the sub-entry message, not the source message that row 10 drew above.
        DynamicObject noSubEntries = entry(multiAspect(index), "entryentity", derived("D7", null, false, "2"));
        assertEquals(asList("衍生指标分录中第7行：衍生指标-多口径子分录不能为空，请修改。"), messages(noSubEntries));
    }

    @Test
    void dimensionRowsUseTheDimensionsThatEverySourceIndexShares() {
        // Index 11 lacks customer, so only org and period are shared by both indexes, and the
        // customer row, row 3, is refused.
        DynamicObject noCustomer = multiAspect(index, index(11L, "1", org, period));
        assertEquals(asList("维度分录中第3行：维度不在指标的可选维度范围内，请修改。"), messages(noCustomer));

        DynamicObject wrongOrg = agentIndex(null, "NEW");
        // The org-marked row holds customer instead of index 10's org dimension.
        wrongOrg.getDynamicObjectCollection("dimentry").get(0).set("dimension", customer);
        assertEquals(asList("维度分录中第1行：维度与指标的必要维度不一致，请修改。"), messages(wrongOrg));
    }
}
