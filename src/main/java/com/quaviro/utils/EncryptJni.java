/*
 * Static wrappers over two native functions in the Encrypt library, which is loaded once at class
 * initialisation; each passes its three strings straight through and returns the native result.
 */
package com.quaviro.utils;

public class EncryptJni {
	
	private static native String encrypt_jni(String key, String random,String token);
	private static native String encryptCode_jni(String key, String random,String token);
	static{
		System.loadLibrary("Encrypt");
	}
	
	public static String encrypt(String seed,String random,String token){
		return encrypt_jni(seed,random,token);
	}
	public static String encryptCode(String seed,String random,String token){
		return encryptCode_jni(seed,random,token);
	}
}
