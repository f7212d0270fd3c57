/*
 * Callback that receives a log level, message text and an extra object.
 */
package net.zalrorix.failover;

public interface LogListener {

    void log(String level, String content, Object object);
}
