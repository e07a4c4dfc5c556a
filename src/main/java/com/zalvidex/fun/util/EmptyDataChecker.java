package com.zalvidex.fun.util;

public class EmptyDataChecker {
	public static boolean isDataEmpty(com.a.a.e obj){
		// True only when the value reads exactly "[]"; any other text, including "[ ]", counts as
		// data.
		return obj.w("Data").equals("[]");
	}
}
