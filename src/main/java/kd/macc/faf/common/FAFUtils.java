/*
 * Helpers shared by the validators for turning exceptions into the messages and exceptions that
 * reach the user.
 */
package kd.macc.faf.common;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;

public class FAFUtils {

    /** The exception to throw: a business exception as it is, any other wrapped with its message. */
    public static KDBizException bizExption(Exception e) {
        if (e instanceof KDBizException) {
            return (KDBizException) e;
        }
        return new KDBizException(e, new ErrorCode("", e.getMessage()));
    }

    /** The prefix and the exception's message, ending in one full stop. */
    public static String endStopSymbol(String prefix, Exception e) {
        return (prefix + e.getMessage()).replaceAll("[。.]+$", "") + "。";
    }
}
