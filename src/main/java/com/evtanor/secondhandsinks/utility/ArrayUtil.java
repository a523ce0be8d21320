/*
 * Null-or-empty checks for byte arrays and lists.
 */
package com.evtanor.secondhandsinks.utility;

import java.util.List;

public class ArrayUtil {
	
	public static boolean isEmptyArray(byte[] obj){
		return obj == null || obj.length == 0;
	}
	
	public static boolean isEmptyList(List<?> obj){
		return obj == null || obj.isEmpty() || obj.size() == 0;
	}
    
}
