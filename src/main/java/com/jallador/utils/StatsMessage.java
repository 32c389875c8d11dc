/*
 * Builds one comma-separated stats line from a name, optional values and the device id taken at
 * construction.
 */
package com.jallador.utils;

import android.content.Context;

import com.jallador.DeviceInfo;

public class StatsMessage
{
	public String name;
	public String[] values;
	public String clientId;
	
	public StatsMessage(Context context, String name, String[] values)
	{
		this.name = name;
		this.values = values;
		this.clientId = DeviceInfo.getDeviceId(context);
	}
	
	public String serialize(boolean skipCount)
	{
		int cnt = values!=null ? values.length : 0;

		String serialized = null;
		if (!skipCount)
		{
			serialized = "Stats," + clientId + ",-1," + name + "," + cnt;
		}
		else
		{
			serialized = "Stats," + clientId + ",-1," + name;
		}
		// For name "x", values {"a","b"} give "...,x,2,a,b"; null values give "...,x,0,0", or
		// "...,x,0" when skipCount is set.
		if(values != null)
		{
			for(int j=0;j<values.length;j++)
			{
				serialized += ("," + values[j]);
			}
		}
		else
		{
			serialized += ",0";
		}
		
		return serialized;
	}
	
		
}
