/*
 * The dimensions of an index, read from its dimension entry rows: all of them, and those of the
 * rows marked as its org and its period dimension.
 */
package kd.macc.faf.fas.index.model;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.macc.faf.fas.enums.FAFIndexModelDimensionNecessityEnum;

public class FAFIndex {

    private final DynamicObjectCollection dimensionEntry;

    public FAFIndex(DynamicObject index) {
        this.dimensionEntry = index.getDynamicObjectCollection("dimensionentry");
    }

    public List<DynamicObject> getDimensions() {
        return dimensionEntry.stream().map(entry -> entry.getDynamicObject("dimension")).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public DynamicObject getDimensionOrg() {
        return getDimension(FAFIndexModelDimensionNecessityEnum.ORG);
    }

    public DynamicObject getDimensionPeriod() {
        return getDimension(FAFIndexModelDimensionNecessityEnum.PERIOD);
    }

    private DynamicObject getDimension(FAFIndexModelDimensionNecessityEnum necessity) {
        return dimensionEntry.stream().filter(necessity::eq).map(entry -> entry.getDynamicObject("dimension")).findFirst().orElse(null);
    }
}
