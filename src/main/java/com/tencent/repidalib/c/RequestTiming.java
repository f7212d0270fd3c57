/*
 * Holds the phase timestamps of one request and turns them into costs. computeCosts subtracts
 * neighbouring stamps, and nonNegative turns any negative difference into −1, marking a phase that
 * was not reached. Example: a responseTime of 1200 with bodyReadTime never set, so 0, gives a
 * readCost of −1200, which is reported as −1.
 */
package com.tencent.repidalib.c;

public class RequestTiming {

    public long startTime;
    public long connectStartTime;
    public long connectEndTime;
    public long requestSentTime;
    public long responseTime;
    public long bodyReadTime;
    public long endTime;

    public long prepareCost = -1;
    public long connectCost = -1;
    public long sendCost = -1;
    public long waitCost = -1;
    public long readCost = -1;
    public long totalCost = -1;

    public void computeCosts() {
        prepareCost = connectStartTime - startTime;
        connectCost = connectEndTime - connectStartTime;
        sendCost = requestSentTime - connectEndTime;
        waitCost = responseTime - requestSentTime;
        readCost = bodyReadTime - responseTime;
        totalCost = endTime - startTime;

        prepareCost = nonNegative(prepareCost);
        connectCost = nonNegative(connectCost);
        sendCost = nonNegative(sendCost);
        waitCost = nonNegative(waitCost);
        readCost = nonNegative(readCost);
        totalCost = nonNegative(totalCost);
    }

    public final long nonNegative(long cost) {
        return cost < 0 ? -1 : cost;
    }

}
