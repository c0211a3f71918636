/*
 * Deletes a stored sync scheme through its delete plugin and checks which fields reached the
 * plugin. OperationRunner.runOnStored loads each record with only its id and the fields that the
 * plugin lists in onPreparePropertys.
 */
package kd.macc.faf.system.opplugin;

import static kd.macc.faf.Records.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.OperationResult;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.servicehelper.RecordStore;

class AgentDimensionSynDeletePluginTest {

    @Test
    void deletedSchemesCarryTheirPresetFlagAndNumber() {
        RecordStore.clear();
        // Also stored with a name, so the test can show that fields the plugin doesn't list stay
        // unloaded.
        RecordStore.save("faf_agentdimsyn", of("id", 30L, "preset", true, "schemanumber", "SYN01", "name", "Sync"));
        OperationResult result = OperationRunner.runOnStored(new AgentDimensionSynDeletePlugin(), "faf_agentdimsyn", 30L);
        assertTrue(result.isSuccess());
        DynamicObject scheme = result.getDataEntities()[0];
        assertTrue(scheme.getBoolean("preset"));
        assertEquals("SYN01", scheme.getString("schemanumber"));
        // If preset or schemanumber were dropped from the plugin's list, the assertions above
        // would fail, because those fields would come back as null or false.
        assertNull(scheme.get("name"));
    }
}
