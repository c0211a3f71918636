/*
 * Stand-in for the host platform: the event before the operation's transaction.
 */
package kd.bos.entity.plugin.args;

public class BeforeOperationArgs {
}
