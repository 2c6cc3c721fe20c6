/*
 * Loads flat key=value lines, from an asset or from a file path, into a map so values can be
 * looked up by key.
 */
package com.xf.common.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class XFKeyValueReader {
	protected HashMap<String, String> txtMap = new HashMap<String, String>();
    public XFKeyValueReader(Context ctx,String fileName) throws IOException{
    	InputStreamReader inputReader = new InputStreamReader(ctx.getAssets().open(fileName)) ;
        BufferedReader bufferedreader = new BufferedReader(inputReader);
        read(bufferedreader);
        bufferedreader.close();
    }
    
	public XFKeyValueReader(String fileName) throws IOException {
		BufferedReader bufferedreader = new BufferedReader(new FileReader(fileName));
		read(bufferedreader);
		bufferedreader.close();
	}
	
	private void read(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            parseLine(line);
        }
	}

	private void parseLine(String line) {
        line = line.trim();
        // Lines without '=' are skipped. The split is at the first '=' and the parts are not
        // trimmed, so "a=b=c" gives key "a" and value "b=c". When a key repeats, the later value
        // is kept.
        if (line.matches(".*=.*")) {
            
            int i = line.indexOf('=');
            String name = line.substring(0, i);
            String value = line.substring(i + 1);
            txtMap.put(name, value);
        }
	}
	
	public String getValue(String key) {
        // Returns null for an unknown key.
        return txtMap.get(key);
	}

}
