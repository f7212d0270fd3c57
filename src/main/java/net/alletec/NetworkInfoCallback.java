/*
 * Declares four int-returning hooks that receive a string, one NetworkInfo2, or a list of
 * NetworkInfo2 results.
 */
package net.alletec;

import java.util.ArrayList;

public interface NetworkInfoCallback {
    int evaluateHost(String evaluate);

    int evaluate(NetworkInfo2 networkInfo);

    int evaluateAll(ArrayList<NetworkInfo2> networkInfoList);

    int evaluateLoss(String evaluate);
}
