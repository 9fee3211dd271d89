/*
 * Sends a byte array as an HTTP POST and returns the UTF-8 response body, or null.
 * httpUrlConnection chooses one of three Authorization headers in order: the token if isTokenExist
 * finds one, else the IMSI read from file if it is not blank, else an empty IMSI. It then adds
 * fixed headers, writes the body and reads the reply. Each header builder formats the same OEPAUTH
 * realm="OEP" list of quoted key=value pairs from GetAppInfo and GetAppInfoInterface, differing
 * only in the first credential, and prints the values to standard output.
 */
package com.quaviro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.cmsc.cmmusic.init.GetAppInfo;
import com.cmsc.cmmusic.init.GetAppInfoInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostCore {
	
	 /**
	  * Returns the body only when the status is exactly 200. Any other status, or any exception
	  * from URL parsing, I/O or the GetAppInfo calls, ends in null, so callers must check for
	  * null. A null data also throws inside the try and gives null.
	  */
	 public static String httpUrlConnection(Context context,String path, byte[] data,ProgressDialog pDialog)
	 {
		 Log.i("httpConnection", "address----" + path);
		 
		 try {
			 	
			 	Log.d("requestString", new String(data, "UTF-8"));			 	
		    
		    	URL uri = new URL(path);
		    	HttpURLConnection urlcon = (HttpURLConnection) uri.openConnection();
				
		    	//写
		    	urlcon.setDoOutput(true);
		    	urlcon.setDoInput(true);
		    	// Both connect and read wait at most 30 000 ms; a timeout throws and ends in the
		    	// null return.
		    	urlcon.setConnectTimeout(30 * 1000);
		    	urlcon.setReadTimeout(30 * 1000);
				urlcon.setUseCaches(false);
				
				urlcon.setRequestMethod("POST");
				// Prefer token auth, then IMSI auth, else anonymous auth
				if(isTokenExist(context))
				{
					setTokenAuthorization(context, urlcon);
				}
				else if(GetAppInfo.getIMSIbyFile(context).trim().length()!=0)
				{				
					// Reached only when the token is empty. A file IMSI of only spaces trims to
					// length 0 and falls through to setAuthorization.
					setIMSIAuthorization(context, urlcon);
				}
				else
				{
					setAuthorization(context, urlcon);
				}
					
				// Every request property must be set before getOutputStream connects, or
				// HttpURLConnection throws IllegalStateException. Example: a 128-byte body sends
				// Content-length: 128.
				urlcon.setRequestProperty("Content-length", "" + data.length);
				
				urlcon.setRequestProperty("Accept", "*/*");
				urlcon.setRequestProperty("Content-Type","*/*");
				urlcon.setRequestProperty("Connection", "Keep-Alive");
				urlcon.setRequestProperty("Charset","UTF-8");
				// This Token header goes out on every request, whichever Authorization branch ran.
				urlcon.setRequestProperty("Token", GetAppInfo.getToken(context));
				urlcon.setRequestProperty("excode", GetAppInfo.getexCode(context));
				
		    	Log.i("httpConnection", "output before");
		    	OutputStream outstr = urlcon.getOutputStream();
		    	outstr.write(data);
		    	outstr.flush();
		    	Log.i("httpConnection", "output flush");
		    	outstr.close();
		    	// getResponseCode blocks until the status line arrives or the read timeout fires.
		    	int ResponseCode = urlcon.getResponseCode();
		    	Log.i("httpConnection", "responseCode-----" +ResponseCode);
		    	
		    	  if (200  == ResponseCode) {
		                InputStream inptStream = urlcon.getInputStream();              
		               
		                try {
		                ByteArrayOutputStream bout = new ByteArrayOutputStream();
		                // Reads up to 1024 bytes at a time until read returns -1; a 2500-byte body
		                // might arrive as 1024, 1024 and 452 bytes.
		                byte[] buffer = new byte[1024];
		                int len = 0;
		                while ((len = inptStream.read(buffer, 0, buffer.length)) != -1) {
		                   bout.write(buffer, 0, len);
		                }
		                // The bytes are decoded only after all have been collected, so a
		                // multi-byte UTF-8 character split across two buffer reads stays intact.
		                String responseBody = new String(bout.toByteArray(),"UTF-8");
		                Log.d(path, "responseBody------------\r\n"+ responseBody);
		                return responseBody;
		                } finally {
		                	// Runs before the body is returned, closing the stream and the
		                	// connection on the 200 path.
		                	inptStream.close();
		                	urlcon.disconnect();
		                }
		            }
		    	  
		        } catch (Exception e) {
		        	Log.e("Demo", e.getMessage(), e);			            
		        }
		        return null;
	 }
		
	 private static void setIMSIAuthorization(Context context,
			HttpURLConnection urlcon) {
		// Header layout: OEPAUTH realm="OEP", then IMSI, appID, pubKey, netMode, packageName,
		// version and excode, each value in double quotes and separated by commas with no spaces.
		urlcon.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\"," + 
		 		"IMSI=" +"\""+GetAppInfo.getIMSIbyFile(context)+"\""+"," + 
		 		"appID=" +"\""+GetAppInfoInterface.getAppid(context)+"\""+"," + 
		 		"pubKey=" +"\""+GetAppInfoInterface.getSign(context)+"\""+","+
		 		"netMode=" +"\""+GetAppInfoInterface.getNetMode(context)+"\""+","+		
		 		"packageName=" +"\""+GetAppInfoInterface.getPackageName(context)+"\""+","+			 		
		 		"version=" +"\""+GetAppInfo.getSDKVersion()+"\""+","
		 		+"excode=" +"\""+GetAppInfo.getexCode(context)+"\""
		 		);
		
		 
        
        System.out.println("===============================================================");
        
        // The printed IMSI comes from GetAppInfoInterface.getIMSI, while the header uses
        // GetAppInfo.getIMSIbyFile.
        System.out.println("imsi\r\n"
        		+GetAppInfoInterface.getIMSI(context)+"\r\n");
        
        System.out.println("sign\r\n"
        		+GetAppInfoInterface.getSign(context)+"\r\n");
        
        System.out.println("appid\r\n"
        		+GetAppInfoInterface.getAppid(context)+"\r\n");
        
        System.out.println("netmode\r\n"
        		+GetAppInfoInterface.getNetMode(context)+"\r\n");
        
        System.out.println("packagename\r\n"
        		+GetAppInfoInterface.getPackageName(context)+"\r\n");
        
        System.out.println("sdkversion\r\n"
        		+GetAppInfo.getSDKVersion()+"\r\n");
        
        System.out.println("excode\r\n"
        		+GetAppInfo.getexCode(context)+"\r\n");
        
        System.out.println("===============================================================");
		 
	}

	private static void setAuthorization(Context context, HttpURLConnection urlcon) {
	    	// Same layout as setIMSIAuthorization but with an empty IMSI value, used when there is
	    	// neither a token nor a file IMSI.
	    	urlcon.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\"," + 
	   		 		"IMSI=" +"\""+ ""+"\""+"," + 
	   		 		"appID=" +"\""+GetAppInfoInterface.getAppid(context)+"\""+"," + 
	   		 		"pubKey=" +"\""+GetAppInfoInterface.getSign(context)+"\""+","+
	   		 		"netMode=" +"\""+GetAppInfoInterface.getNetMode(context)+"\""+","+
	   		 		"packageName=" +"\""+GetAppInfoInterface.getPackageName(context)+"\""+","+
	   		 		"version=" +"\""+GetAppInfo.getSDKVersion()+"\""+","
	   		 		+"excode=" +"\""+GetAppInfo.getexCode(context)+"\""
	   		 		);	
	    	
 	               
	        System.out.println("===============================================================");
	        System.out.println("sign\r\n"
	        		+GetAppInfoInterface.getSign(context)+"\r\n");
	        
	        System.out.println("appid\r\n"
	        		+GetAppInfoInterface.getAppid(context)+"\r\n");
	        
	        System.out.println("netmode\r\n"
	        		+GetAppInfoInterface.getNetMode(context)+"\r\n");
	        
	        System.out.println("packagename\r\n"
	        		+GetAppInfoInterface.getPackageName(context)+"\r\n");
	        
	        System.out.println("sdkversion\r\n"
	        		+GetAppInfo.getSDKVersion()+"\r\n");
	        
	        System.out.println("excode\r\n"
	        		+GetAppInfo.getexCode(context)+"\r\n");
	               
	        System.out.println("===============================================================");
	}

		private static void setTokenAuthorization(Context context,
				HttpURLConnection urlcon) {
			// Token takes the place of IMSI as the first field; the remaining pairs match the
			// other two builders.
			urlcon.addRequestProperty("Authorization", "OEPAUTH realm=\"OEP\"," + 
			 		"Token=" +"\""+GetAppInfo.getToken(context)+"\""+"," + 
			 		"appID=" +"\""+GetAppInfoInterface.getAppid(context)+"\""+"," + 
			 		"pubKey=" +"\""+GetAppInfoInterface.getSign(context)+"\""+","+
			 		"netMode=" +"\""+GetAppInfoInterface.getNetMode(context)+"\""+","+		
			 		"packageName=" +"\""+GetAppInfoInterface.getPackageName(context)+"\""+","+			 		
			 		"version=" +"\""+GetAppInfo.getSDKVersion()+"\""+","
			 		+"excode=" +"\""+GetAppInfo.getexCode(context)+"\""
			 		);
			 		    
	        System.out.println("===============================================================");
	        
	        System.out.println("sign\r\n"
	        		+GetAppInfoInterface.getSign(context)+"\r\n");
	        
	        System.out.println("appid\r\n"
	        		+GetAppInfoInterface.getAppid(context)+"\r\n");
	        
	        System.out.println("netmode\r\n"
	        		+GetAppInfoInterface.getNetMode(context)+"\r\n");
	        
	        System.out.println("packagename\r\n"
	        		+GetAppInfoInterface.getPackageName(context)+"\r\n");
	        
	        System.out.println("sdkversion\r\n"
	        		+GetAppInfo.getSDKVersion()+"\r\n");
	        
	        System.out.println("excode\r\n"
	        		+GetAppInfo.getexCode(context)+"\r\n");
	       
	        System.out.println("===============================================================");

		}

		/**
		 * True when getToken returns at least one character. Whitespace is not trimmed here, so "
		 * " counts as a token, unlike the trimmed IMSI check.
		 */
		static boolean  isTokenExist(Context mContext){
			String token = GetAppInfo.getToken(mContext);
			if(token.length() > 0){
				return true;
			}else{
				return false;
			}
		}

	
}
