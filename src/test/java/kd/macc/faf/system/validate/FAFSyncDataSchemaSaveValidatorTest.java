/*
 * Checks the save validator for data sync schemes, which map a data source's fields onto an
 * analysis model's dimensions and measures. Before each test it stores four dimensions, three data
 * sources, four analysis models and one dimension mapping. Schemes refer to the source and model
 * only by id. Each test builds schemes with scheme(), which adds a measure row of its own, and
 * asserts the messages in the order the validator reports them.
 */
package kd.macc.faf.system.validate;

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
import kd.bos.entity.plugin.OperationResult;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.servicehelper.RecordStore;

class FAFSyncDataSchemaSaveValidatorTest {

    /**
     * Ids of the stored data sources and analysis models; the names stand for the "type" and
     * "moduleid" stored on sources and the "importsystem" and "importmodule" stored on models.
     */
    private static final long EPM_MODULE_5 = 40L;
    private static final long TEMPORARY = 42L;
    private static final long INV_PERIOD_BALANCE = 43L;
    private static final long NO_IMPORT = 50L;
    private static final long EPM_MODULE_7 = 51L;
    private static final long BCM = 52L;
    private static final long EPM_NO_MODULE = 53L;

    private DynamicObject org;
    private DynamicObject period;
    private DynamicObject customer;
    private DynamicObject product;
    private DynamicObject customerMapping;

    @BeforeEach
    void storeSourcesModelsAndMappings() {
        RecordStore.clear();
        org = dimension(100L, "Org", "1", "bos_org");
        period = dimension(101L, "Period", "1", "bd_period");
        customer = dimension(102L, "Customer", "1", "bd_customer");
        product = dimension(103L, "Product", "1", "bd_material");
        // Type "1" with module 5; the two other sources, of types "3" and "4", carry no module.
        RecordStore.save("faf_datasource", of("id", EPM_MODULE_5, "type", "1", "moduleid", 5L));
        RecordStore.save("faf_datasource", of("id", TEMPORARY, "type", "3"));
        RecordStore.save("faf_datasource", of("id", INV_PERIOD_BALANCE, "type", "4"));
        // Every model shares org and period as its org and period fields. In the tests, the rows
        // for these come first and second in the dimension entry.
        model(NO_IMPORT, null, null);
        model(EPM_MODULE_7, "1", 7L);
        model(BCM, "2", null);
        model(EPM_NO_MODULE, "1", null);
        // The mapping's source dimension is customer, yet tests attach it to product and period
        // rows and those rows pass.
        customerMapping = RecordStore.save("faf_dimmapping", of("id", 60L, "sourcedimension", customer));
    }

    private void model(long id, String importSystem, Long importModule) {
        RecordStore.save("faf_analysismodel", of("id", id, "orgfield", org, "periodfield", period, "importsystem", importSystem, "importmodule", importModule));
    }

    /** A scheme with one measure row that reads the source's amount. */
    private static DynamicObject scheme(long dataSourceId, long modelId, DynamicObject... dimensionRows) {
        DynamicObject scheme = of("datasource", of("id", dataSourceId), "analysismodel", of("id", modelId));
        // A select type "1" row reading "amount" is enough for the measure checks to pass.
        entry(scheme, "measuremapentry", of("selecttype", "1", "measurefield", "amount"));
        return entry(scheme, "dimensionmapentry", dimensionRows);
    }

    private static DynamicObject row(DynamicObject dimension, String selectType, String field) {
        return of("dimension", dimension, "dimensionselecttype", selectType, "dimensionfield", field);
    }

    private static List<String> messages(DynamicObject scheme) {
        return OperationRunner.run(new FAFSyncDataSchemaSaveValidator(), "faf_datasyncscheme", scheme).getValidateMessages();
    }

    @Test
    void savesASchemeThatMapsEveryDimensionAndAMeasure() {
        // A model with import system "1" and no module passes with a module-5 source, while a
        // model with module 7 is rejected in the last test. Product uses select type "2" with a
        // mapping, and customer uses "1" with a source field.
        OperationResult result = OperationRunner.run(new FAFSyncDataSchemaSaveValidator(), "faf_datasyncscheme", scheme(EPM_MODULE_5, EPM_NO_MODULE,
                row(org, null, "org"), row(period, null, "period"), row(product, "2", null).set("mappingrelationship", customerMapping), row(customer, "1", "customer")));
        assertTrue(result.isSuccess());
        assertEquals(asList(), result.getValidateMessages());
    }

    @Test
    void orgAndPeriodRowsFollowTheDataSourceType() {
        // For a type "4" source, an org row with no source field gives one message naming "Org".
        assertEquals(asList("维度映射分录：“Org”的数据源维度不允许为空。"), messages(scheme(INV_PERIOD_BALANCE, NO_IMPORT, row(org, null, null), row(period, null, null))));
        // For a type "3" source, select type "4" on the org row is unsupported, and the period row
        // with type "2" reports row 2 for its missing mapping.
        assertEquals(asList("维度映射分录：“Org”的“数据源维度”不支持当前取值类型。", "请填写“维度映射”第2行：“映射关系”。"),
                messages(scheme(TEMPORARY, NO_IMPORT, row(org, "4", null), row(period, "2", null))));
        // For a type "1" source, an org row with neither field nor mapping is rejected, while a
        // period row with only a mapping passes.
        assertEquals(asList("维度映射分录：“Org”的“数据源维度”和“映射关系”不能全部为空。"),
                messages(scheme(EPM_MODULE_5, NO_IMPORT, row(org, null, null), row(period, null, null).set("mappingrelationship", customerMapping))));
    }

    @Test
    void otherDimensionRowsNeedTheirMappingOrSourceField() {
        // With no dimension rows there is only the empty-entry message and no per-row messages.
        assertEquals(asList("维度映射内容不能为空，请录入。"), messages(scheme(EPM_MODULE_5, NO_IMPORT)));
        DynamicObject scheme = scheme(EPM_MODULE_5, NO_IMPORT, row(org, null, "org"), row(period, null, "period"), row(customer, "2", null), row(product, "3", null));
        // Row numbers count from 1 and include the org and period rows. Type "2" needs a mapping
        // and type "3" a source field.
        assertEquals(asList("请填写“维度映射”第3行：“映射关系”。", "请填写“维度映射”第4行：“数据源维度”。"), messages(scheme));
        scheme = scheme(EPM_MODULE_5, NO_IMPORT, row(org, null, "org"), row(period, null, "period"),
                row(product, "2", null).set("mappingrelationship", customerMapping), row(customer, "4", null));
        // Type "4", which the message calls a constant, is refused for a dimension row other than
        // org and period.
        assertEquals(asList("维度映射分录：第4行的“取值类型”不允许为常量。"), messages(scheme));
    }

    @Test
    void measureRowsNeedTheValueOfTheirSelectType() {
        DynamicObject scheme = scheme(EPM_MODULE_5, NO_IMPORT, row(org, null, "org"), row(period, null, "period"));
        // Emptying the measure entry that scheme() added gives the empty-measure message.
        scheme.getDynamicObjectCollection("measuremapentry").clear();
        assertEquals(asList("度量映射内容为空，请录入。"), messages(scheme));
        // A row with no select type gives the message that source measure, constant and condition
        // value are all empty.
        entry(scheme, "measuremapentry", of("measurefield", "amount"));
        assertEquals(asList("度量映射分录：数据源度量、常量、条件取值不能全部为空，请录入。"), messages(scheme));
        // The messages name rows 2 and 3, so these rows are added after the row appended before.
        // Types "2" and "3" need a constant and a condition value.
        entry(scheme, "measuremapentry", of("selecttype", "2"), of("selecttype", "3"));
        assertEquals(asList("请填写“度量映射”第2行：“常量”。", "第3行度量映射：条件取值不能为空，请录入。"), messages(scheme));
        // Adding a type "5" column-to-row row brings the message that other measure rows may then
        // only be column-to-row or constant.
        entry(scheme, "measuremapentry", of("selecttype", "5", "col2rowtxt", "q1,q2"));
        assertEquals(asList("请填写“度量映射”第2行：“常量”。", "“目标模型度量”的“取值类型”存在“列转行”时，其他“目标模型度量”的“取值类型”只能为“列转行”或“常量”。"), messages(scheme));
    }

    @Test
    void dataSourceAndModelImportFromTheSameSystemAndModule() {
        // The BCM model's import system "2" doesn't match this source, which gives the
        // source-system message.
        assertEquals(asList("数据源和分析模型中的维度/度量的导入来源系统不一致，请重新选择。"),
                messages(scheme(EPM_MODULE_5, BCM, row(org, null, "org"), row(period, null, "period"))));
        // The same system but module 7 on the model against module 5 on the source gives the
        // module message instead.
        assertEquals(asList("数据源和分析模型中的维度/度量的导入来源体系不一致，请重新选择。"),
                messages(scheme(EPM_MODULE_5, EPM_MODULE_7, row(org, null, "org"), row(period, null, "period"))));
    }
}
