/*
 * Opens and caches one writable SQLite database at a directory and file name, or an in-memory one
 * when the name is null, and brings its stored schema version to the constructor's version.
 * Subclasses supply onCreate and onUpgrade and may override onDowngrade and onOpen, which
 * getWritableDatabase calls during the open. Version changes run inside a transaction, so a
 * callback that throws leaves the stored version unchanged.
 */
package com.jallador.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class DatabaseOpenHelper {

    private static final String className = DatabaseOpenHelper.class.getName();

    private final String directory;
    private final String fileName;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final int version;
    private SQLiteDatabase database = null;
    private boolean isOpening = false;

    /**
     * Version must be at least 1 because a stored version of 0 marks a new database that needs
     * onCreate.
     */
    public DatabaseOpenHelper(String directory, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }

        this.directory = directory;
        this.fileName = name;
        this.cursorFactory = factory;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase() {
        // A closed cached database is dropped and a read-only one is reopened; only an open
        // writable one is returned directly.
        if (database != null) {
            if (!database.isOpen()) {
                database = null;
            } else if (!database.isReadOnly()) {
                return database;
            }
        }

        // The lock is reentrant, so a callback on the same thread calling back in would get past
        // synchronized; this flag turns that into an error.
        if (isOpening) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            isOpening = true;

            if (fileName == null) {
                db = SQLiteDatabase.create(cursorFactory);
            } else {
                db = SQLiteDatabase.openDatabase(directory + "/" + fileName, cursorFactory, SQLiteDatabase.CREATE_IF_NECESSARY);
            }

            // For example, stored version 2 with helper version 3 calls onUpgrade(db, 2, 3) and
            // then sets 3; stored 0 calls onCreate; stored 4 calls onDowngrade, which by default
            // throws before the commit.
            int version = db.getVersion();
            if (version != this.version) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version > this.version) {
                        onDowngrade(db, version, this.version);
                    } else {
                        onUpgrade(db, version, this.version);
                    }
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            onOpen(db);
            success = true;
            return db;
        } finally {
            // On success the older cached database is closed and replaced; on failure the newly
            // opened one is closed instead of being cached.
            isOpening = false;
            if (success) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {

                    }
                }
                database = db;
            } else {
                if (db != null) db.close();
            }
        }
    }

    /**
     * Refuses downgrades by throwing, which aborts the open before the version change is
     * committed.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }


    public void onOpen(SQLiteDatabase db) {
    }
}
