/*
 * Stand-in for the host platform: object comparison.
 */
package kd.bos.dataentity.utils;

import java.util.Objects;

public class ObjectUtils {

    public static boolean nullSafeEquals(Object left, Object right) {
        return Objects.equals(left, right);
    }
}
