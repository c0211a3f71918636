/*
 * Request parameters of a BCM data source: the BCM module it reads.
 */
package kd.macc.faf.olap.driver.bcm;

public class BcmOlapRequestParam {

    private final Long moduleId;

    public BcmOlapRequestParam(Long moduleId) {
        this.moduleId = moduleId;
    }

    /** The module id, 0 when not set. */
    public Long getModuleId() {
        return moduleId;
    }
}
