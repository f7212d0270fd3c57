/*
 * Declares the one reporting call that AttaReporter forwards to its implementation.
 */
package app.atta;

/**
 * Atta上报接口
 * 
 */
public interface AttaReport {

    void report(String attaId, int ideEvent, int errorCode, long costMs);

}
