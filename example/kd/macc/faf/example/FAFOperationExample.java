/*
 * Plays the host platform's part through the stand-in in stubs/: stores a few records, runs each
 * of the module's eight operation jobs once with the plugin or validator that the platform would
 * call, and prints each result.
 */
package kd.macc.faf.example;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.entity.plugin.OperationResult;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.servicehelper.RecordStore;
import kd.macc.faf.bservice.perm.DimensionMemberPermEnableOp;
import kd.macc.faf.bservice.perm.DimensionMemberPermSaveOp;
import kd.macc.faf.fas.AgentIndexSaveValidator;
import kd.macc.faf.fas.FAFIndexModelSaveValidator;
import kd.macc.faf.fas.FAFIndexSaveValidator;
import kd.macc.faf.system.opplugin.AgentDimensionSynDeletePlugin;
import kd.macc.faf.system.validate.FAFSyncDataSchemaSaveValidator;
import kd.macc.faf.system.validate.FAFTaskManageTermValidator;

/**
 * Everything runs from main in one pass, and each operation either gets a record built here or
 * loads one saved earlier through RecordStore, so each save must come before the run that reads
 * it.
 */
public class FAFOperationExample {

    public static void main(String[] args) {
        // Stores dimensions 100, 101 and 102 in faf_dimension with dimensiontype "1", which
        // FAFDimensionTypeEnum reads as DATABASE, a database type.
        DynamicObject org = dimension(100L, "Org", "bos_org");
        DynamicObject period = dimension(101L, "Period", "bd_period");
        DynamicObject customer = dimension(102L, "Customer", "bd_customer");
        DynamicObject index = RecordStore.save("faf_index", new DynamicObject().set("id", 10L).set("number", "IDX01").set("category", "1"));
        // The org row is marked "1" and the period row "2", which FAFIndex reads as the org and
        // period dimensions; the customer row has no dimnesstype, so getDimensions includes it but
        // getDimensionOrg and getDimensionPeriod pass over it.
        index.getDynamicObjectCollection("dimensionentry").add(new DynamicObject().set("dimension", org).set("dimnesstype", "1").set("fieldnumber", "org"));
        index.getDynamicObjectCollection("dimensionentry").add(new DynamicObject().set("dimension", period).set("dimnesstype", "2").set("fieldnumber", "period"));
        index.getDynamicObjectCollection("dimensionentry").add(new DynamicObject().set("dimension", customer).set("fieldnumber", "customer"));
        // Stores an analysis scene named "Group scope"; the agent index tests expect an agent
        // index name equal to a scene name to be refused.
        RecordStore.save("faf_agent_anascene", new DynamicObject().set("id", 1L).set("name", new OrmLocaleValue("Group scope")));

        // The agent index is not stored, and its threshold "12.5%" is a percent with one decimal
        // place.
        DynamicObject agentIndex = new DynamicObject().set("number", "AI01").set("name", new OrmLocaleValue("Revenue")).set("thresholdvalue", "12.5%").set("fasindex", index);
        // Adds one preset row for each derive_indextype from "1" to "6", which are the values of
        // AgentIndexEnum, all fetched by SYSTEM_CALC ("1") and numbered AI01_1 to AI01_6.
        for (int type = 1; type <= 6; type++) {
            agentIndex.getDynamicObjectCollection("entryentity").add(new DynamicObject().set("derive_indextype", String.valueOf(type)).set("derive_preset", true)
                    .set("derive_fetchtype", "1").set("deriveindex", "AI01_" + type).set("deriveindexname", "Revenue " + type));
        }
        // The org row carries the org necessity "1", matching index 10's org row; the customer row
        // carries none.
        agentIndex.getDynamicObjectCollection("dimentry").add(new DynamicObject().set("dimension", org).set("dimnesstype", "1"));
        agentIndex.getDynamicObjectCollection("dimentry").add(new DynamicObject().set("dimension", customer));
        print("1 agent index save", OperationRunner.run(new AgentIndexSaveValidator(), "faf_agentindex", agentIndex));

        print("2 index dimension entry save", OperationRunner.run(new FAFIndexModelSaveValidator(), "faf_index", index));
        // Category "2" is the COMPOSITE code of FAFIndexCategoryEnum, and this unsaved index
        // carries the formula "A+B".
        print("3 index save", OperationRunner.run(new FAFIndexSaveValidator(), "faf_index", new DynamicObject().set("category", "2").set("indexformula", "A+B")));

        // One system record, id 7, shared by both permission schemes so that they belong to the
        // same system.
        DynamicObject system = new DynamicObject().set("id", 7L);
        // PERM01 is stored enabled ("1") with user u1, named Alice, as its only object.
        DynamicObject stored = RecordStore.save("faf_dimmemberperm", new DynamicObject().set("id", 20L).set("number", "PERM01").set("enable", "1").set("system", system));
        stored.getDynamicObjectCollection("permobjectentity").add(new DynamicObject().set("permobjecttype", "user").set("permobjectid", "u1").set("objectname", "Alice"));
        // PERM02 holds the same user u1 in the same system as the enabled PERM01; the permission
        // tests expect a save in this situation to be refused with a conflict.
        DynamicObject scheme = new DynamicObject().set("number", "PERM02").set("enable", "0").set("system", system);
        scheme.getDynamicObjectCollection("permobjectentity").add(new DynamicObject().set("permobjecttype", "user").set("permobjectid", "u1"));
        print("4 permission scheme save", OperationRunner.run(new DimensionMemberPermSaveOp(), "faf_dimmemberperm", scheme));
        // Unlike job 4, this run loads stored record 20 by id instead of taking a record built
        // here.
        print("5 permission scheme enable", OperationRunner.runOnStored(new DimensionMemberPermEnableOp(), "faf_dimmemberperm", 20L));

        RecordStore.save("faf_agentdimsyn", new DynamicObject().set("id", 30L).set("preset", false).set("schemanumber", "SYN01"));
        OperationResult deleted = OperationRunner.runOnStored(new AgentDimensionSynDeletePlugin(), "faf_agentdimsyn", 30L);
        // The label reads schemanumber from the first data entity the result returns for stored
        // record 30.
        print("6 agent dimension sync delete, scheme " + deleted.getDataEntities()[0].getString("schemanumber"), deleted);

        // Type "1" is EPM, so FAFDataSourceConfigHelper builds an EpmOlapRequestParam for module 5
        // from this record.
        DynamicObject dataSource = RecordStore.save("faf_datasource", new DynamicObject().set("id", 40L).set("type", "1").set("moduleid", 5L));
        // importsystem "2" is BCM according to ImportSystemSourceTypeEnum, while the data source
        // above is EPM; both name module 5.
        DynamicObject model = RecordStore.save("faf_analysismodel", new DynamicObject().set("id", 41L).set("orgfield", org).set("periodfield", period)
                .set("importsystem", "2").set("importmodule", 5L));
        DynamicObject syncScheme = new DynamicObject().set("datasource", dataSource).set("analysismodel", model);
        // Neither dimension map row has a mappingrelationship, so BusinessDynamicObjectFactory
        // would collect no mapping source dimensions for this scheme.
        syncScheme.getDynamicObjectCollection("dimensionmapentry").add(new DynamicObject().set("dimension", org).set("dimensionfield", "org"));
        syncScheme.getDynamicObjectCollection("dimensionmapentry").add(new DynamicObject().set("dimension", period).set("dimensionfield", "period"));
        // selecttype "1" is MEASUREFIELD in SelectTypeEnum.
        syncScheme.getDynamicObjectCollection("measuremapentry").add(new DynamicObject().set("selecttype", "1").set("measurefield", "amount"));
        print("7 data sync scheme save", OperationRunner.run(new FAFSyncDataSchemaSaveValidator(), "faf_datasyncscheme", syncScheme));

        print("8 task operation", OperationRunner.run(new FAFTaskManageTermValidator(), "faf_task", new DynamicObject().set("execstatus", "3")));
    }

    /**
     * Lower-cases the name to form the number, so "Org" gets "org". The source is a record
     * carrying only a number.
     */
    private static DynamicObject dimension(Long id, String name, String source) {
        return RecordStore.save("faf_dimension", new DynamicObject().set("id", id).set("name", name).set("number", name.toLowerCase())
                .set("dimensiontype", "1").set("dimensionsource", new DynamicObject().set("number", source)));
    }

    /**
     * Prints the job label, then "success" or "failed", then ", " and the message only when it is
     * not null, then the validate messages.
     */
    private static void print(String job, OperationResult result) {
        System.out.println(job + ": " + (result.isSuccess() ? "success" : "failed")
                + (result.getMessage() == null ? "" : ", " + result.getMessage()) + " " + result.getValidateMessages());
    }
}
