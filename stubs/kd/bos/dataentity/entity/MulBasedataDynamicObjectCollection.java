/*
 * Stand-in for the host platform: the rows of a multi-select reference field.
 */
package kd.bos.dataentity.entity;

public class MulBasedataDynamicObjectCollection extends DynamicObjectCollection {
}
