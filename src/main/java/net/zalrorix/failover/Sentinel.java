/*
 * Declares an empty final class with no fields or methods.
 */
package net.zalrorix.failover;

public final class Sentinel {
}
