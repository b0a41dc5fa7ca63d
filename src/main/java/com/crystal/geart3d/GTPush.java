/*
 * Keeps scheduled local notifications in two places: the shared static
 * GlobalNotification.g_MessageMap, keyed by time string, and a push.txt file with one
 * "time|message|repeat" entry per line. Init must run before the other methods, because it sets
 * the file paths and starts the push service. clearAllNotification empties both stores,
 * addLocalNotification adds to both, and split parses a file line back into its fields. Every
 * access to the map locks on the map itself.
 */
package com.crystal.geart3d;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class GTPush {
	static Context m_Context;
	static String m_SdCardPath;
	static String m_PushFileDirPath;
	static String m_PushFilePath;
	
	static int m_PushId = 1000;

	public static void Init(Context context) {
		m_Context = context;

		m_SdCardPath = Environment.getExternalStorageDirectory().getPath();
		// The folder is named after the app's package and sits at the root of external storage.
		m_PushFileDirPath = m_SdCardPath + File.separator + m_Context.getPackageName();
		m_PushFilePath = m_PushFileDirPath + File.separator+"push.txt";
		
	 Intent pushIntent = new Intent("com.crystal.geart3d.GTPush_service");
	 // setPackage limits which service the action can resolve to, so only this app's own package
	 // is searched.
	 pushIntent.setPackage(m_Context.getPackageName());
	 m_Context.startService(pushIntent);
	}

	public static void clearAllNotification(){
		

		synchronized (GlobalNotification.g_MessageMap) {
			GlobalNotification.g_MessageMap.clear();
		}

		File pushFile = new File(m_PushFilePath);
		if (pushFile.exists() == true && (pushFile.isFile() == true)) {

			try {
				// A FileWriter opened without append truncates the file, so writing nothing leaves
				// it empty but still present.
				FileWriter fileWriter = new FileWriter(pushFile);
				fileWriter.write("");
				fileWriter.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void addLocalNotification(int minutes,int hour ,int day ,int month,int year ,String noticeStr,boolean repeate) {

		// The fields are not zero-padded, so hour 9 and minute 5 give "9:5:00", not "09:05:00".
		String pushtime = year + "-" + month + "-" + day + " " + hour + ":"
				+ minutes + ":00";

		try {
			addLocalNotification(pushtime, noticeStr,repeate);
		} catch (IOException e) {
			
			// An IOException from the string overload is only printed here and does not reach the
			// caller.
			e.printStackTrace();
		}  
	}

	public static void addLocalNotification(String pushTime, String msg,
			Boolean isRepeat) throws IOException  {
		m_PushId++;
		synchronized (GlobalNotification.g_MessageMap) {
			
			GlobalNotification.PushMessage pushMessage = new GlobalNotification.PushMessage();
			pushMessage.mContent = msg;
			pushMessage.mRepeate = isRepeat;

			// Because the map is keyed by time string, a second notification at the same time
			// replaces the first in the map, while the file keeps both lines.
			GlobalNotification.g_MessageMap.put(pushTime, pushMessage);
		}

		File logfileDir = new File(m_PushFileDirPath);
		if (logfileDir.exists() == false) {
			Log.e("cp", "logfiledir not exists , create new one");
			logfileDir.mkdirs();
		}

		File logfile = new File(m_PushFilePath);
		if (logfile.exists() == false) {
			Log.e("cp", "logfile not exists , create new one");
			try {
				logfile.createNewFile();
			} catch (IOException e) {
				 
				e.printStackTrace();
			}
		}

		try {
			// The whole file is read back and rewritten rather than appended to. Each existing
			// line gets a line separator and the new entry goes last without one, so the file
			// never ends in a newline.
			FileInputStream input = new FileInputStream(logfile);
			InputStreamReader inputReader = new InputStreamReader(input);
			BufferedReader bufReader = new BufferedReader(inputReader);

			// Read out original content
			StringBuffer originContent = new StringBuffer();
			String temp = null;
			while ((temp = bufReader.readLine()) != null) {
				originContent = originContent.append(temp);
				originContent = originContent.append(System.getProperty("line.separator"));//换行  
			}
			originContent.append(pushTime + "|" + msg + "|"+isRepeat.toString() );

			// Write content back with the new entry appended
			FileOutputStream fos = new FileOutputStream(logfile);
			PrintWriter pw = new PrintWriter(fos);
			pw.write(originContent.toString().toCharArray());
			pw.flush();

			if (bufReader != null) {
				bufReader.close();
			}
			if (pw != null) {
				pw.close();
			}
			 

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			 
			// A FileNotFoundException is only printed, but any other IOException is passed on to
			// the caller.
			throw e;
		}
		
	}
	
	 public static String[] split(String pushdata) {
	        // Splits a "time|message|repeat" line into at most three fields
	        return pushdata.trim().split("\\|" ,3);
	    }


}
