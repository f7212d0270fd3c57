/*
 * Declares the contract for queuing a command-message task with a result parser and for checking
 * its parameters before queuing.
 */
package net.alletec;

import java.util.HashMap;

import app.build.ValueParser;
import app.talravan.CommandMessage;

/**
 * @desc LocalTaskApi interface.
 */
public interface LocalTaskApi {
    public int enqueue(CommandMessage taskMessage, String taskUuid, ValueParser valueParser);
    public int validateParams(HashMap<String, String> paramInfo);
}
