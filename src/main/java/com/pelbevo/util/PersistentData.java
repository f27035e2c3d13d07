/*
 * Static helpers over the private preferences file "SP", which stores every value as a string.
 */
package com.pelbevo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistentData {

	/**
	 * Parses the stored string with Integer.valueOf, so a missing key or non-numeric value throws
	 * NumberFormatException.
	 */
	public static int getNum(Context mContext,String flag){
		return Integer.valueOf(mContext.getSharedPreferences("SP", Context.MODE_PRIVATE).getString(flag, null));
	}

	public static String getStatus(Context mContext,String flag){
		return mContext.getSharedPreferences("SP", Context.MODE_PRIVATE).getString(flag, null);
	}
	
	public static void addNum(Context mContext,String flag,String num){
		SharedPreferences.Editor sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE).edit();
		sp.putString(flag, num);
		// commit writes synchronously and returns a success flag, which is ignored here.
		sp.commit();
	}
	
	/**
	 * True when the key is absent or no string is stored under it.
	 */
	public static boolean isNull(Context mContext,String flag){
		SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
		return sp.getString(flag, null) == null; 
	}
	
	/**
	 * Removes every key in "SP", not only the ones written through addNum.
	 */
	public static void clear(Context mContext){
		SharedPreferences.Editor sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE).edit();
		sp.clear();
		sp.commit();
	}
}
