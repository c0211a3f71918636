/*
 * An operation plugin that only widens the set of fields loaded into the data packages before the
 * operation runs, so that later steps of the delete operation can read the preset flag and the
 * scheme number.
 */
package kd.macc.faf.system.opplugin;

import java.util.List;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 代理维度同步删除操作插件
 */
public class AgentDimensionSynDeletePlugin extends AbstractOperationServicePlugIn {

    private static final Log log = LogFactory.getLog(AgentDimensionSynDeletePlugin.class);

    /**
     * 在创建数据包之前，只创建需要处理的属性值
     *
     * @param e args
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // The list returned by the event is the one the framework uses to build the data package,
        // so adding keys here makes the "preset" and "schemanumber" values available on each
        // entity of this operation.
        List<String> fields = e.getFieldKeys();
        fields.add("preset");
        fields.add("schemanumber");

    }
}
