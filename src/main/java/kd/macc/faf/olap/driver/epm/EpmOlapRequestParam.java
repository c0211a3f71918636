/*
 * Request parameters of an EPM data source: the EPM module it reads.
 */
package kd.macc.faf.olap.driver.epm;

public class EpmOlapRequestParam {

    private final Long moduleId;

    public EpmOlapRequestParam(Long moduleId) {
        this.moduleId = moduleId;
    }

    /** The module id, 0 when not set. */
    public Long getModuleId() {
        return moduleId;
    }
}
