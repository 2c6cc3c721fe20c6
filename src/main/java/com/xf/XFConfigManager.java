/*
 * Holds game configuration from bundled assets in a lazily created singleton. loadConfig must run
 * first. It builds a reader for the private file that getFrame and setFrame use, and an INI reader
 * for the asset. It then copies the login type, the SDK and tracking plugin names, the channel ID,
 * the package type and the interval into fields. These values start as empty strings and can
 * become null when a key is missing from an existing section.
 */
package com.xf;

import android.content.Context;

import com.xf.common.io.XFDataReader;
import com.xf.common.io.XFIniReader;

import java.io.IOException;
import java.util.HashMap;

public class XFConfigManager {
		/**
		 * getInstance creates this on its first call; destroy clears it, so the next getInstance
		 * builds a fresh instance that has not loaded anything.
		 */
		private static XFConfigManager sXFConfigManager = null;
		
		private XFIniReader  mIniReader;
		private XFDataReader mDataReader;
		
		/**
		 * Keyed by XF_SDK and XF_TRACKING; getPlugins hands out this live map, not a copy.
		 */
		private HashMap<String,String> mapPlugins;
		
		private String mXFChannelID;
		private String mXFPackageType;
		private String mXFLoginType;
		private String mInterval;
	
		private final String INI_CONFIG_NAME = "xfConfig.ini";
		private final String TXT_CONFIG_NAME = "xfConfig.txt";
		
		// ini section names
		private final String DATA_TYPE_PLUGIN = "Plugin";
		private final String DATA_TYPE_CHANNEL = "Channel";
		private final String DATA_TYPE_PACKAGE = "Package";
		private final String DATA_TYPE_LOGIN = "Login";
		private final String DATA_TYPE_INTERVAL = "Interval";
		
		private final String LOGIN_TYPE = "XF_LOGIN_TYPE";
		private final String PLUGIN_TYPE_SDK = "XF_SDK";
		private final String PLUGIN_TYPE_TRACKING = "XF_TRACKING";
		private final String CHANNEL_ID = "XF_CHANNEL_ID";
		private final String PACKAGE_TYPE = "XF_PACKAGE_TYPE";
		private final String INTERVAL_VALUE = "XF_INTERVAL";

		private XFConfigManager(){
			mapPlugins = new HashMap<String,String>();
			
			mXFChannelID = "";
			mXFPackageType = "";
			mXFLoginType = "";
			mInterval = "";
		}
		
		public static synchronized XFConfigManager getInstance(){
			if(null == sXFConfigManager){
				sXFConfigManager = new XFConfigManager();
			}
			
			return sXFConfigManager;
		}
		
		public static void destroy(){
			sXFConfigManager = null;
		}
		
		public void loadConfig(Context ctx) {
			// The readers are built once and then reused, so repeated calls re-read the same
			// parsed INI. If the asset cannot be opened, the IOException is printed, mIniReader
			// stays null and the fields keep their previous values.
			try {
		        if(mDataReader == null)
		        	mDataReader = new XFDataReader(ctx,TXT_CONFIG_NAME);
		        if (mIniReader == null)
		        	mIniReader = new XFIniReader(ctx,INI_CONFIG_NAME);

		        mXFLoginType = mIniReader.getValue(DATA_TYPE_LOGIN, LOGIN_TYPE);
		        mapPlugins.put(PLUGIN_TYPE_SDK,mIniReader.getValue(DATA_TYPE_PLUGIN, PLUGIN_TYPE_SDK));
		        mapPlugins.put(PLUGIN_TYPE_TRACKING,mIniReader.getValue(DATA_TYPE_PLUGIN, PLUGIN_TYPE_TRACKING));
		        mXFChannelID = mIniReader.getValue(DATA_TYPE_CHANNEL, CHANNEL_ID);
		        mXFPackageType = mIniReader.getValue(DATA_TYPE_PACKAGE, PACKAGE_TYPE);
		        mInterval = mIniReader.getValue(DATA_TYPE_INTERVAL, INTERVAL_VALUE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public HashMap<String,String> getPlugins() {
			return this.mapPlugins;
		}
		
		public String getChannelID() {
			return this.mXFChannelID;
		}
		
		public String getPackageType() {
			return this.mXFPackageType;
		}
		
		public String getLoginType() {
			return this.mXFLoginType;
		}
		
		public String getInterval() {
			// A missing or empty interval falls back to "60", and that default is stored, so later
			// calls return it directly.
			if (mInterval == null || mInterval.equals(""))
				mInterval="60";
			return this.mInterval;
		}
		
		public String getFrame() {
			// Passes the literal string "null" as the default, so an absent or unreadable file
			// yields "null" rather than a Java null; like setFrame, it needs loadConfig first.
			return mDataReader.readFileData("null");
		}
		
		public void setFrame(String frame) {
			mDataReader.writeFileData(frame);
		}
}
