/*
 * Stores an application's properties keyed by their short ID and encodes them as one
 * length-prefixed block. The block is a 4-byte int giving the byte length of the properties that
 * follow, then each AppProperty in map iteration order; getAppSerializeSizePlusHeader counts both
 * parts. deserialize reverses this, consuming properties until the declared length is used up and
 * rejecting the block unless it matches exactly. The application ID is simply the ApplicationID
 * property, which AppCatalog uses as its map key.
 */
package com.solrelio.wrapper.weblink.core;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AppInfo 
{    
	private static final String TAG = "weblink.core.AppInfo";
	
	// ========================================================================
	private final static int HEADER_SIZE = 4;
	
	/**
	 * Keyed by property ID, so adding a property whose ID is already present replaces the old one.
	 */
	private final HashMap<Short, AppProperty> m_propertyMap = new HashMap<Short, AppProperty>();
  
	// ========================================================================
    public AppInfo() 
    {
        
    }
    
	// ========================================================================
    public AppInfo(AppInfo src) 
    {
        if (src != null)
        {
            // Copies the map entries only, so both instances share the same AppProperty objects.
            m_propertyMap.putAll(src.m_propertyMap);
        }
    }
    
	// ========================================================================
    public void addProperty(AppProperty property)
    {
        if (property == null)
        {
            throw new IllegalArgumentException("appProperty cannot be null");
        }
        m_propertyMap.put(property.getID(), property);
    }
    
	// ========================================================================
    public AppProperty getProperty(short id)
    {
        return m_propertyMap.get(id);
    }
    
	// ========================================================================
    public AppProperty removeProperty(short id)
    {
        return m_propertyMap.remove(id);
    }
    
	// ========================================================================
    public boolean isPropertySet(short id)
    {
        return m_propertyMap.containsKey(id);
    }
    
	// ========================================================================
    public String getAppID()
	{
        AppProperty p = m_propertyMap.get(AppProperty.PropertyID.ApplicationID);
        // Returns null when the ApplicationID property is missing or is not of STRING type.
        return ((p != null) && (p.getType() == AppProperty.PropertyType.STRING)) ? p.getStringValue() : null;
    }
    
	// ========================================================================
    void setAppID(String appID)
	{
        // Goes through addProperty, so it replaces any existing ApplicationID property instead of
        // adding a second.
        addProperty(new AppProperty(AppProperty.PropertyID.ApplicationID, appID));
    }
    
	// ========================================================================
    int getAppSerializeSizePlusHeader()
    {
        // The 4 is the int length prefix written by serialize; the rest is the sum of each
        // property's getSerializeSize.
        int size = HEADER_SIZE;

        for (AppProperty property: m_propertyMap.values()) 
        {
            size += property.getSerializeSize();
        }
        return size;
    }
    
    // ========================================================================
	int serialize(DataBuffer buffer, int offset)
    {
        // The length prefix counts property bytes only. Offsets advance by each serialize return
        // value while the prefix uses getSerializeSize, so the two must agree for the block to
        // decode.
        int appSize = getAppSerializeSizePlusHeader() - HEADER_SIZE;
        int ofs = offset;
        int propertyOfs = 0;

        buffer.putInt(ofs, appSize); 
        ofs += 4;

        for (AppProperty property: m_propertyMap.values())
        {
            propertyOfs = property.serialize(buffer, ofs);
            ofs += propertyOfs;
        }

        // Equals getAppSerializeSizePlusHeader, the number of bytes AppCatalog advances past this
        // app.
        return appSize + 4;
    }
    
    // ========================================================================
    int deserialize(DataBuffer buffer, int offset) 
    {	
        int  result	= 0;
        int  ofs	= offset;
        int  sz		= 4;
        // A length of zero or below returns 0, which AppCatalog treats as a bad block; an app
        // serialized with no properties writes a length of 0.
        int  size	= buffer.getInt(ofs); 
        
        if (size > 0)
        {
	        ofs += sz; 
	       	result = sz;
	       
	       	while (size > 0)
	        {    	
	            try
	       		{
	                // Each property gets the bytes left in the block as its limit and reports how
	                // many it consumed.
	                AppProperty property = new AppProperty(buffer, ofs, size);
	                int propertyOfs = property.getDeserializeSize();
	
	                if (propertyOfs > 0)
	                {
	                	result += propertyOfs;
	                    ofs += propertyOfs;
	                    size -= propertyOfs;
	
	                    // Properties with unknown IDs are logged and dropped, but their bytes
	                    // still count, so decoding continues past them.
	                    if (AppProperty.PropertyID.isValidID(property.getID()))
	                    {
	                        addProperty(property);
	                    }
	                    else
	                    {
	                    	MCSLogger.log(TAG, "Unsupported property ID received: "+property.getID());
	                    }
	                }
	                else
	                {
	                	// A non-positive size or any exception stops the loop with size still
	                	// above zero, so the block is rejected below.
	                	break;
	                }
	            }
	            catch (Throwable e)
	            {
	            	break;
	       		}
	        }        
	            
	        // The properties must consume the declared length exactly. Example: length 12 with
	        // properties of 5 and 7 bytes returns 4 + 5 + 7 = 16; if the second reports 8, size
	        // ends at -1 and the result is 0, though properties already added stay in the map.
	        if (size != 0)
	        {
	            result = 0;
	        }
		}
        return result;
    }
    
	// ========================================================================
    public boolean isEqual(AppInfo appInfo)
    {
        boolean result = false;
        
        if (appInfo != null)
        {
            if (m_propertyMap.size() == appInfo.m_propertyMap.size())
            {
                Set<Short> keys = m_propertyMap.keySet(); 
                if (keys.equals(appInfo.m_propertyMap.keySet()))
                {
                    result = true;
                    for (Iterator<Short> i = keys.iterator(); i.hasNext();)
                    {
                        Short key = i.next();                      
                        // The size and key-set checks above ensure the other map has a property
                        // for every key compared here.
                        if (!m_propertyMap.get(key).isEqual(appInfo.m_propertyMap.get(key)))
                        {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
	// ========================================================================
    public HashMap<Short, AppProperty> getPropertyMap()
    {
        // Returns the live map, so changes made through it skip addProperty's null check.
        return m_propertyMap;
    }
    
	// ========================================================================
	public class ApplicationInfoStatus 
	{
	     public static final byte UNKNOWN 		  = 0;
	     public static final byte INSTALLED 	  = 1;
	     public static final byte NOT_INSTALLED   = 2;
	     public static final byte DISABLED   	  = 3;
	     public static final byte HIDDEN   		  = 4;
	}

}
