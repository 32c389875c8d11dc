/*
 * Stores the HTTP app router's registered app descriptors in a private app file and re-registers
 * them at construction. storeAppDescriptors writes one line per filled slot of the 16 in
 * m_registeredApps, with the app name and its startup config joined by a separator.
 * loadAppDescriptors clears the slots, reads the file, and calls registerApp for each well-formed
 * line. It also keeps the most recent instance in a static field, and starts app servers by
 * broadcasting an intent when their process is not running.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.solrelio.wrapper.mcs.approuter.AppDescriptor;
import com.solrelio.wrapper.mcs.approuter.AppRouter_HTTP;
import com.solrelio.wrapper.mcs.common.MCSException;
import com.solrelio.wrapper.mcs.http.IHttpLayer;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AppRouter_HTTP_Android extends AppRouter_HTTP
{
	/**
	 * Each new instance overwrites this; a second construction only logs.
	 */
	private static AppRouter_HTTP_Android m_instance = null;
	private Context m_context;
	private ActivityManager m_activityManager;
	final static String FILENAME = "AppDescriptors";
	final static String StorageSeparator = "_STORAGE_SPLITTER_";
	
	public AppRouter_HTTP_Android(IHttpLayer httpLayer, Context context)
	{
		super(httpLayer);
		m_context = context;
		m_activityManager = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
		
		if(m_instance != null)
		{
			MCSLogger.log("AppRouter_HTTP_Android", "Already started");
		}
		m_instance = this;
		
		try
		{
			// An MCSException during loading is swallowed, and the router runs with whatever was
			// registered.
			loadAppDescriptors();
		}
		catch(MCSException ex)
		{
		}
	}
	
	@Override
	protected void storeAppDescriptors()
	{
		StringBuilder sb = new StringBuilder();
		synchronized(m_registeredApps)
		{
			// The 16 slots scanned here match the cap that loadAppDescriptors applies.
			for(int i=0; i<16; i++)
			{
				if(m_registeredApps[i] != null)
				{
					append(sb, m_registeredApps[i]);
				}
			}
		}
		String data = sb.toString();
		try 
		{
			FileOutputStream outputStream = m_context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			try
			{
				// Bytes use the platform default charset, and loadAppDescriptors decodes with the
				// same default.
				outputStream.write(data.getBytes());
			}
			finally
			{
				outputStream.close();
			}
		} 
		catch (FileNotFoundException e) 
		{
			MCSLogger.log("AppRouter_HTTP_Android", e.toString());
		} 
		catch (IOException e) 
		{
			MCSLogger.log("AppRouter_HTTP_Android", e.toString());
		}
	}

	private void append(StringBuilder sb, AppDescriptor appDescriptor) 
	{
		// For example, an app named Mail produces "Mail_STORAGE_SPLITTER_" followed by its config
		// string and a newline.
		sb.append( appDescriptor.AppID.m_appName );
		sb.append(StorageSeparator);
		sb.append(appDescriptor.Config.toStorageString());
		sb.append('\n');
	}

	@Override
	protected void loadAppDescriptors() throws MCSException
	{
		synchronized(m_registeredApps)
		{
			for(int i=0; i<16; i++)
			{
				m_registeredApps[i] = null;
			}
		}
		
		// One read call of at most 16384 bytes is made, and only the bytes it returns are parsed.
		int size = 16384;
		byte[] buffer = new byte[size];
		int read = 0;
		try 
		{
			FileInputStream fis = m_context.openFileInput(FILENAME);
			try
			{
				read = fis.read(buffer);
			}
			finally
			{
				fis.close();
			}
		} 
		catch (FileNotFoundException e) 
		{
			MCSLogger.log("AppRouter_HTTP_Android", e.toString());
		} 
		catch (IOException e) 
		{
			MCSLogger.log("AppRouter_HTTP_Android", e.toString());
		}
		
		// A missing or unreadable file leaves read at 0, so nothing is registered and all slots
		// stay cleared.
		if(read > 0)
		{
			// Store the read data to a temporary string:
			String str = new String(buffer, 0, read);
			// Split the string for all services:
			String[] apps = str.split("\n");
			int count = apps.length;
			// Lines past the sixteenth are ignored after one log entry.
			if(count > 16)
			{
				MCSLogger.log("AppRouter_HTTP_Android", "Too many stored app descriptores");
				count = 16;
			}
				
			// Split the information for single service into name and startup config:
			for(int i=0; i<count; i++)
			{
				String app[] = apps[i].split(StorageSeparator);
				// A line splits into exactly two parts only when the separator appears once. A
				// line without it, or with it repeated, is logged and skipped.
				if(app.length == 2)
				{
					StartupConfigAndroid config = StartupConfigAndroid.fromStorageString(app[1]);
					// A config that cannot be parsed skips that app silently.
					if(config != null)
					{
						try
						{
							registerApp(app[0], config);
						}
						catch(MCSException ex)
						{
							MCSLogger.log("AppRouter_HTTP_Android", ex.toString());
						}
					}
				}
				else
				{
					MCSLogger.log("AppRouter_HTTP_Android", "Invalid stored app descriptor");
				}
			}
		}
	}
	
	public static AppRouter_HTTP_Android getInstance()
	{
		return m_instance;
	}
	
	public Object getAppContext()
	{
		return m_context;
	}
	
	public void startAppServer(String processName, String action)
	{
		// The broadcast is sent only when no running process has exactly this name.
		if(!isAppProcessRunning(processName))
		{
			Intent i = new Intent(action); 
			m_context.sendBroadcast(i);
		}
	}
	
	private boolean isAppProcessRunning(String processName)
	{
		List<ActivityManager.RunningAppProcessInfo> procInfos = m_activityManager.getRunningAppProcesses();
		boolean isProcessRunning = false;
		for (int i = 0; i < procInfos.size(); i++)
		{
			if (procInfos.get(i).processName.equals(processName))
			{
				isProcessRunning = true;
				break;
			}
		}
		return isProcessRunning;
	}
}
