/*
 * Stand-in for the host platform: the same text checks as kd.bos.dataentity.utils.StringUtils.
 */
package kd.bos.util;

public class StringUtils extends kd.bos.dataentity.utils.StringUtils {
}
