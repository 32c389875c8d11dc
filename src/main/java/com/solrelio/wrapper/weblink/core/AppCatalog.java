/*
 * Holds a set of AppInfo entries keyed by application ID, plus a 16-bit message ID and flags word,
 * and converts them to and from a DataBuffer layout. The layout is a 6-byte header of app count,
 * flags and message ID, followed by each app's own length-prefixed block in map iteration order.
 * getCatalogSerializeSize gives the byte count serialize writes, so a caller can size the buffer
 * first. deserialize clears the map and rebuilds it through addApplication, so decoded apps obey
 * the same key rules as added ones.
 */
package com.solrelio.wrapper.weblink.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AppCatalog 
{
  // ========================================================================
  private final static int HEADER_SIZE 		    = 2 + 2 + 2; // 6 bytes
  
  /**
   * Keyed by the trimmed app ID, so two apps whose IDs differ only in surrounding whitespace share
   * one entry and the later one replaces the earlier.
   */
  private final HashMap<String, AppInfo>m_appInfoMap = new HashMap<String, AppInfo>();
  private short m_msgID                           	 = 0;
  private short m_flags                           	 = 0;

  
  // ========================================================================
  public void addApplication(AppInfo app)
  {
      // An app with no string ApplicationID property has no key and is refused here.
      if (app == null)
      {
          throw new IllegalArgumentException("app cannot be null");
      }
      String appID = app.getAppID();
      if (isEmpty(appID))
      {
          throw new IllegalArgumentException("app ID must be set");
      }
      m_appInfoMap.put(appID.trim(), app);
  }
  
  private boolean isEmpty(String s) 
  {
      return s == null;
  }
  
  // ========================================================================
  public AppInfo removeApplication(String appID)
  {
      if (isEmpty(appID))
      {
          throw new IllegalArgumentException("app ID must be provided");
      }
      // Returns the removed app, or null if no entry had that trimmed ID.
      return m_appInfoMap.remove(appID.trim());
  }
	
  // ========================================================================
  public AppInfo getApplication(String appID)
  {
      if (isEmpty(appID))
      {
          throw new IllegalArgumentException("app ID must be provided");
      }
      return m_appInfoMap.get(appID.trim());
  }
  
  // ========================================================================
  public int getApplicationCount()
  {
      return m_appInfoMap.size();
  }
  
  // ========================================================================
  public short getMsgID()
  {
      return m_msgID;
  }
  
  // ========================================================================
  public void setMsgID(short msgID)
  {
	  m_msgID = msgID;
  }
  
  // ========================================================================
  public short getFlags()
  {
      return m_flags;
  }
  
  // ========================================================================
  public void setFlags(short flags)
  {
	  m_flags = flags;
  }
  
  // ========================================================================
  public int getCatalogSerializeSize()
  {
      // Example: two apps whose properties total 10 and 20 bytes give 6 + (4 + 10) + (4 + 20) =
      // 44, the number of bytes serialize writes from its offset.
      int size = HEADER_SIZE;
      for (AppInfo app: m_appInfoMap.values())
      {
          size += app.getAppSerializeSizePlusHeader();
      }
      return size;
  }

  // ========================================================================
  public void serialize(DataBuffer buffer, int offset)
  {
	  int ofs = offset;
	  int appOfs = 0;
	  
	  // The count is cast to short, so it must fit in a short for deserialize to read it back; the
	  // three fields are 2 bytes each, matching HEADER_SIZE.
	  buffer.putShort(ofs, (short)m_appInfoMap.size()); 		ofs += 2;
	  buffer.putShort(ofs, m_flags);		  			  		ofs += 2;
	  buffer.putShort(ofs, m_msgID);		  			  		ofs += 2;
	  
	  // Each app writes a 4-byte length and its properties and returns that total, so the next app
	  // starts right after it; nothing separates apps or marks the end.
	  for (AppInfo app: m_appInfoMap.values())
	  {
		  appOfs = app.serialize(buffer, ofs);
		  ofs += appOfs;
	  }
  } 
  
  // ========================================================================
  public boolean deserialize(DataBuffer buffer, int offset)
  {
          boolean result = false;
          int ofs = offset;
          int appOfs = 0;
          int count = 0;
          short appCount;	 					// 2 bytes

          // clean-up, before deserializing
          m_appInfoMap.clear();

          // The map was already cleared, so after a failure the catalog holds only the apps
          // decoded before the bad block.
          appCount = buffer.getShort(ofs);      		ofs += 2;
          m_flags = buffer.getShort(ofs);				ofs += 2;
          m_msgID = buffer.getShort(ofs);				ofs += 2;

          // A negative count returns false without reading any app; a count of zero returns true
          // with an empty catalog.
          if (appCount >= 0)
          {
              result = true;

              while ((count < appCount) && result)
              {
                  AppInfo app = new AppInfo();
                  // A return of 0 marks a bad block and ends the loop with false, since without a
                  // length there is no way to find the next app.
                  appOfs = app.deserialize(buffer, ofs);

                  if (appOfs > 0)
                  {
                      result = true;
                      ofs += appOfs;
                      // Substituting an empty ID lets addApplication accept the app instead of
                      // throwing. Apps with the same trimmed ID overwrite each other, so
                      // getApplicationCount can end below appCount.
                      if (app.getAppID() == null)
                      {
                    	  app.setAppID(""); // guard against a missing app ID
                      }
                      addApplication(app);
                  }
                  else
                  {
                      result = false;
                  }
                  count++;
              }
          }

          return result;
  }
  
  // ========================================================================
  // ========================================================================
  public boolean isEqual(AppCatalog appr)
  {
      boolean result = false;
      
      // Equal when message ID, flags and key sets match and each paired AppInfo reports isEqual;
      // map order plays no part.
      if (m_msgID == appr.m_msgID && m_flags == appr.m_flags)
      {
          if (m_appInfoMap.size() == appr.m_appInfoMap.size())
          {
              Set<String> keys = m_appInfoMap.keySet(); 
              if (keys.equals(appr.m_appInfoMap.keySet()))
              {
                  result = true;
                  for (Iterator<String> i = keys.iterator(); i.hasNext();)
                  {
                      String key = i.next();                      
                      if (!m_appInfoMap.get(key).isEqual(appr.m_appInfoMap.get(key)))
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
  public boolean isAutoUpdateFlagSet()
  {
      // True when the AutoUpdate bit is set, whatever the other bits hold.
      return ((m_flags & ApplicationCatalogFlags.AutoUpdate) == ApplicationCatalogFlags.AutoUpdate);
  }
  
  // ========================================================================
  public boolean isStopAutoUpdateFlagSet()
  {
      return ((m_flags & ApplicationCatalogFlags.StopAutoUpdate) == ApplicationCatalogFlags.StopAutoUpdate);
  }
  
  // ========================================================================
  public AppInfo getApp(int index)
  {
      // The index follows the map's iteration order, which matches the order serialize writes
      // while the map is unchanged; an index at or past the count gives null, and each call builds
      // a fresh array.
      return (index < m_appInfoMap.size()) ? (AppInfo)m_appInfoMap.values().toArray()[index] : null;
  }
  
  // ========================================================================
  /**
   * Application catalog flags
   */
  public static class ApplicationCatalogFlags
  {
      /**
       * Single-bit masks, so they can be combined in the 16-bit flags word sent in the header.
       */
      public final static short AutoUpdate =  (short) 0x01;
      public final static short FullCatalog = (short) 0x02;
      public final static short StopAutoUpdate = (short) 0x04;
  }

}
