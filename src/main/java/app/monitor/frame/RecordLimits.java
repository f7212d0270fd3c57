/*
 * Holds the maximum number of records kept in the database (200).
 */
package app.monitor.frame;

public interface RecordLimits {
    /**
     * 数据库最大保存的数量
     */
    int MAX_RECORDS = 200;
}
