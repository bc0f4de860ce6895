/*
 * Holder for a mutable map from header names to values, created empty.
 */
package com.cloud.download.oss.model;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {
	public Map<String, String> headers;

	public ParamMap() {
		headers = new HashMap<String, String>();
	}

}
