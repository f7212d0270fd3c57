/*
 * Holds one report event: a key, a code, a success flag, an integer type and a map of string
 * parameters. Every field is public and also has a getter and setter, so callers may read or
 * change an event directly after building it.
 */
package com.tencent.raft.standard.report;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {

	public String key;
	public String code;
	public boolean isSuccess;
	public int type;
	/**
	 * Starts as an empty map, so an event built with the three-argument constructor has a usable
	 * parameter map; the other constructors and the setter can replace it with null.
	 */
	public HashMap<String, String> reportParam = new HashMap<>();

	public BaseEvent(String key, String code, boolean isSuccess) {
		this.key = key;
		this.code = code;
		this.isSuccess = isSuccess;
	}

	public BaseEvent(String key, String code, boolean isSuccess, Map<String, String> reportParam) {
		this.key = key;
		this.code = code;
		this.isSuccess = isSuccess;
		// A HashMap or null is kept, not copied, so later changes to it show here. Any other map
		// is copied.
		this.reportParam = reportParam == null || reportParam instanceof HashMap
				? (HashMap<String, String>) reportParam : new HashMap<>(reportParam);
	}

    /**
     * Stores the given map as is, with no copy, and is the only constructor that sets type; the
     * others leave it at 0.
     */
    public BaseEvent(String key, String code, boolean isSuccess, int type, HashMap<String, String> reportParam) {
        this.key = key;
        this.code = code;
        this.isSuccess = isSuccess;
        this.type = type;
        this.reportParam = reportParam;
    }

    public String getCode() {
		return code;
	}

	public String getKey() {
		return key;
	}

	public Map<String, String> getReportParam() {
		return reportParam;
	}

	public int getType() {
		return type;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Applies the same keep-or-copy rule as the four-argument constructor.
	 */
	public void setReportParam(Map<String, String> reportParam) {
		this.reportParam = reportParam == null || reportParam instanceof HashMap
				? (HashMap<String, String>) reportParam : new HashMap<>(reportParam);
	}

	public void setSuccess(boolean success) {
		isSuccess = success;
	}

	public void setType(int type) {
		this.type = type;
	}
}
