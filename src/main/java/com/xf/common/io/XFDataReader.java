/*
 * Writes and reads one whole text file with a fixed name in the app's private storage.
 */
package com.xf.common.io;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class XFDataReader {
	private Activity ctx;
	private String fileName;
    public XFDataReader(Context ctx,String fileName){
    	// The cast throws ClassCastException unless the context is an Activity.
    	this.ctx = (Activity) ctx;
    	this.fileName = fileName;
    }
	
	public void writeFileData(String data){
	    try{
	         // MODE_PRIVATE replaces any earlier content, and the string is encoded with the
	         // platform default charset.
	         FileOutputStream fout = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
	         byte [] bytes = data.getBytes();
	         fout.write(bytes);	         
	         fout.close();
	     }
	     catch(Exception e){
	         e.printStackTrace();                
	     }
	 }
	
	 public String readFileData(String defValue){
	    // Any failure, including a missing file, is printed and the caller's default is returned;
	    // on success the bytes are decoded as UTF-8.
	    String res= defValue;
	     try{	              
	         FileInputStream fin = ctx.openFileInput(fileName);
	         int length = fin.available();
	         byte [] buffer = new byte[length];
	         fin.read(buffer);   
	        	 res = EncodingUtils.getString(buffer, "UTF-8");   
	        	 fin.close();     
	     }
	     catch(Exception e){
	         e.printStackTrace();   
	     }
	    return res;
	 }	

}
