/*
 * True only when the text of the "Data" field is exactly "[]".
 */
package com.zalvidex.fun.util;

import com.alibaba.fastjson.JSONObject;

public class EmptyDataChecker {
	public static boolean isDataEmpty(JSONObject obj){
		return obj.getString("Data").equals("[]");
	}
}
