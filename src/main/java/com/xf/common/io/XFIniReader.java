/*
 * Parses INI-style text, from an asset or from a file path, into one Properties object per
 * section. parseLine keeps the current section in fields between calls, so each key line attaches
 * to the most recent header. changeValue updates an existing key in memory and then rewrites every
 * section to a file.
 */
package com.xf.common.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XFIniReader {
	protected HashMap<String, Properties> sections = new HashMap<String, Properties>();
    /**
     * Holds parser state: the header seen last and its Properties. Both stay null until the first
     * header.
     */
    private transient String section;
    private transient Properties props;

    public XFIniReader(Context ctx,String fileName) throws IOException{
    	InputStreamReader inputReader = new InputStreamReader(ctx.getAssets().open(fileName)) ;
        BufferedReader bufferedreader = new BufferedReader(inputReader);
        read(bufferedreader);
        bufferedreader.close();
    }
    
	public XFIniReader(String fileName) throws IOException {
		BufferedReader bufferedreader = new BufferedReader(new FileReader(fileName));
		read(bufferedreader);
		bufferedreader.close();
	}
	
	protected void read(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            parseLine(line);
        }
	}

	protected void parseLine(String line) {
        line = line.trim();
        // The header test runs before the key test, so a header line wins. A repeated header
        // replaces the earlier section and drops its keys.
        if (line.matches("\\[.*\\]")) {
            section = line.replaceFirst("\\[(.*)\\]", "$1");
            props = new Properties();
            sections.put(section, props);
        } else if (line.matches(".*=.*")) {
            // Key lines that come before any header are ignored. The split is at the first '=' and
            // neither part is trimmed, so "a = b=c" gives key "a " and value " b=c".
            if (props != null) {
                int i = line.indexOf('=');
                String name = line.substring(0, i);
                String value = line.substring(i + 1);
                props.setProperty(name, value);
            }
        }
	}
	
	public String getValue(String section, String name) {
        Properties p = sections.get(section);

        if (p == null) {
            // A missing section returns an empty string, but a missing key in an existing section
            // returns null.
            return "";
        }

        return p.getProperty(name);
	}
	
	public void changeValue(String fileName, String section, String name, String value) {
		Properties p = sections.get(section);
		// An unknown section is not created, yet the file is still rewritten.
		if (p != null) {
			p.setProperty(name, value);
			sections.put(section, p);
		}

		// 然后保存
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
			// Sections and keys are written in HashMap and Properties iteration order, not in file
			// order, and IO errors are only printed.
			for (String secname : sections.keySet()) {
				bw.write("[" + secname + "]");
				bw.newLine();
				Properties pp = sections.get(secname);
				for (Map.Entry<Object, Object> entry : pp.entrySet()) {
					bw.write(entry.getKey().toString());
					bw.write("=");
					bw.write(entry.getValue().toString());
					bw.newLine();
				}
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
