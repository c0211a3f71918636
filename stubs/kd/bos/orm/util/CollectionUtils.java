/*
 * Stand-in for the host platform: the same collection checks as kd.bos.util.CollectionUtils.
 */
package kd.bos.orm.util;

public class CollectionUtils extends kd.bos.util.CollectionUtils {
}
