/*
 * Checks the AppCatalog binary form in three cases. A catalog of two apps, each with string, byte,
 * short and byte-array properties, is written into a DataBuffer and read back. A corrupted
 * property length is rejected. A number property is read from a wider field than its type.
 */
package com.solrelio.wrapper.weblink.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrelio.wrapper.weblink.core.AppProperty.PropertyID;

import org.junit.Test;

public class AppCatalogTest {
    private static AppInfo app(String id, String name) {
        AppInfo app = new AppInfo();
        app.addProperty(new AppProperty(PropertyID.ApplicationID, id));
        app.addProperty(new AppProperty(PropertyID.DisplayName, name));
        app.addProperty(new AppProperty(PropertyID.AppStatus, (byte) 2));
        app.addProperty(new AppProperty(PropertyID.ImageWidth, (short) 96));
        app.addProperty(new AppProperty(PropertyID.AppImage, new byte[] {1, 2, 3}, true));
        return app;
    }

    @Test
    public void aCatalogWrittenAtAnOffsetReadsBackEqual() {
        AppCatalog catalog = new AppCatalog();
        catalog.addApplication(app("music", "Music"));
        catalog.addApplication(app("maps", "Maps"));
        catalog.setFlags(AppCatalog.ApplicationCatalogFlags.FullCatalog);
        catalog.setMsgID((short) 7);
        // The array has 3 bytes more than the catalog needs, matching the buffer's start at index
        // 3.
        DataBuffer buffer = new DataBuffer(new byte[3 + catalog.getCatalogSerializeSize()], 3);

        catalog.serialize(buffer, 0);
        AppCatalog read = new AppCatalog();

        assertTrue(read.deserialize(buffer, 0));
        assertTrue(read.isEqual(catalog));
        assertEquals("Maps", read.getApplication("maps").getProperty(PropertyID.DisplayName).getStringValue());
        assertEquals(96, read.getApplication("music").getProperty(PropertyID.ImageWidth).getShortValue());
    }

    @Test
    public void aPropertyLongerThanItsAppIsRejected() {
        AppCatalog catalog = new AppCatalog();
        catalog.addApplication(app("music", "Music"));
        byte[] data = new byte[catalog.getCatalogSerializeSize()];
        DataBuffer buffer = new DataBuffer(data, 0);
        catalog.serialize(buffer, 0);
        // The first property's length now runs past the app's record.
        buffer.putInt(6 + 4 + 2, 1000);

        assertFalse(new AppCatalog().deserialize(buffer, 0));
    }

    @Test
    public void aNumberStoredInMoreBytesThanItsTypeReadsItsValue() {
        DataBuffer buffer = new DataBuffer(new byte[10], 0);
        buffer.putShort(0, PropertyID.ImageWidth);
        buffer.putInt(2, 4);
        // The record is the ID (2 bytes), the length 4 (4 bytes) and the value 96 as an int (4
        // bytes), 10 bytes in all, though ImageWidth holds a short.
        buffer.putInt(6, 96);

        assertEquals(96, new AppProperty(buffer, 0, 10).getShortValue());
    }
}
