/*
 * Stores vault records in a local SQLite database with two tables, one for media items and one for
 * folders, and turns their rows into Media and Folder objects. Each public method opens the
 * helper's writable database and runs one insert, update, delete or SELECT. The read methods walk
 * the cursor and convert each row by column position. Media rows link to a folder only through the
 * locker_folder text, which holds a folder name rather than an id, so renaming a folder needs
 * updateMediaByFolder to keep its media matched. Both tables are keyed by a text id that the
 * caller supplies.
 */
package com.obtavex.keepsafe.hidepictures.photovault.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;

import java.util.ArrayList;

public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Raising this value makes the framework call onUpgrade, which discards every stored row.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "media_locker";

    private static final String TABLE_MEDIA = "locker_media";
    private static final String TABLE_FOLDER = "folder";

    //Media
    public static final String FIELD_ID = "id";
    /**
     * Holds the folder's name, not its id; getPhotoMedia, getVideoMedia and updateMediaByFolder
     * match on this text.
     */
    public static final String FIELD_MEDIA_FOLDER = "locker_folder";
    public static final String FIELD_MEDIA_PATH = "path";
    public static final String FIELD_MEDIA_NAME = "name";
    public static final String FIELD_MEDIA_OLD_PATH = "old_path";
    public static final String FIELD_MEDIA_OLD_NAME = "old_name";
    /**
     * The queries below filter on values 0 and 1 of this column.
     */
    public static final String FIELD_MEDIA_TYPE = "media_type";

    //Folder
    public static final String FIELD_FOLDER_IMAGEPATH = "folder_image_path";
    public static final String FIELD_FOLDER_NAME = "folder_name";
    public static final String FIELD_FOLDER_TYPE = "folder_type";


    public SQLiteHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the positions 0 to 6 that the read methods pass to getString
        // and getInt, because they use SELECT *; adding or reordering a column would shift every
        // read.
        String CREATE_TABLE_MEDIA = "CREATE TABLE " + TABLE_MEDIA + "("
                + FIELD_ID + " TEXT PRIMARY KEY ,"
                + FIELD_MEDIA_FOLDER + " TEXT,"
                + FIELD_MEDIA_PATH + " TEXT,"
                + FIELD_MEDIA_NAME + " TEXT,"
                + FIELD_MEDIA_OLD_PATH + " TEXT,"
                + FIELD_MEDIA_OLD_NAME + " TEXT,"
                + FIELD_MEDIA_TYPE + " INTEGER"
                + ");";

        String CREATE_TABLE_FOLDER = "CREATE TABLE " + TABLE_FOLDER + "("
                + FIELD_ID + " TEXT PRIMARY KEY ,"
                + FIELD_FOLDER_IMAGEPATH + " TEXT,"
                + FIELD_FOLDER_NAME + " TEXT,"
                + FIELD_FOLDER_TYPE + " INTEGER"
                + ");";

        db.execSQL(CREATE_TABLE_FOLDER);
        db.execSQL(CREATE_TABLE_MEDIA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables and rebuilds them through onCreate, so all media and folder records
        // are lost whatever oldVersion and newVersion are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOLDER);
        onCreate(db);
    }

    /**
     * Inserts one row built from the Media getters. The insert result is not checked, so if the id
     * already exists no row is added and the caller gets no error.
     */
    public void addMedia(Media media) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FIELD_ID, media.getId()); // Media Id
        values.put(FIELD_MEDIA_FOLDER, media.getFolder()); // Media FOLDER
        values.put(FIELD_MEDIA_PATH, media.getPath()); // Media PATH
        values.put(FIELD_MEDIA_NAME, media.getName()); // Media NAME
        values.put(FIELD_MEDIA_OLD_PATH, media.getOldPath()); // Media OLD PATH
        values.put(FIELD_MEDIA_OLD_NAME, media.getOldName()); // Media OLD NAME
        values.put(FIELD_MEDIA_TYPE, media.getType()); // Media TYPE

        db.insert(TABLE_MEDIA, null, values);
    }

    /**
     * Same pattern as addMedia for the folder table; a duplicate id leaves the existing row as it
     * was.
     */
    public void addFolder(Folder folder) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FIELD_ID, folder.getId()); // Folder Id
        values.put(FIELD_FOLDER_IMAGEPATH, folder.getCoverImagePath()); // Folder COVER IMAGE PATH
        values.put(FIELD_FOLDER_NAME, folder.getFolderName()); // Folder NAME
        values.put(FIELD_FOLDER_TYPE, folder.getFolderType()); // Folder TYPE

        db.insert(TABLE_FOLDER, null, values);
    }

    /**
     * Applies whatever columns the caller put in the ContentValues (named db here) to the media
     * row with this id; an unknown id changes nothing.
     */
    public void updateMedia(String mediaId, ContentValues db){
        SQLiteDatabase database = this.getWritableDatabase();
        database.update(TABLE_MEDIA,db,"id=?",new String[]{mediaId});
    }

    /**
     * Re-points every media row whose locker_folder exactly equals oldFolderName to newFolderName,
     * so media follow a renamed folder.
     */
    public void updateMediaByFolder(String oldFolderName,String newFolderName){
        SQLiteDatabase database=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(FIELD_MEDIA_FOLDER,newFolderName);
        database.update(TABLE_MEDIA,values,"locker_folder=?",new String[]{oldFolderName});
    }

    /**
     * Removes only the database record; nothing in this class touches files on disk.
     */
    public void deleteMedia(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_MEDIA, FIELD_ID + " = ?",
                new String[]{id});

    }


    /**
     * Works like updateMedia but on the folder table; the parameter named mediaId is the folder
     * id.
     */
    public void updateFolder(String mediaId, ContentValues db){
        SQLiteDatabase database = this.getWritableDatabase();
        database.update(TABLE_FOLDER,db,"id=?",new String[]{mediaId});
    }

    /**
     * Deletes the folder row only; media rows whose locker_folder holds this folder's name stay in
     * the media table.
     */
    public void deleteFolder(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_FOLDER, FIELD_ID + " = ?",
                new String[]{id});
    }

    public ArrayList<Media> getAllMedia() {
        ArrayList<Media> mediaList = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_MEDIA;

        // Reads also go through getWritableDatabase, which can create or upgrade the database on
        // its first call.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // On an empty result moveToFirst returns false, so the loop is skipped and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                // Positions follow onCreate: 2 and 3 are path and name, 4 and 5 are old_path and
                // old_name, and they reach the Media constructor in that order.
                String id = cursor.getString(0);
                String folder = cursor.getString(1);
                String locker_path = cursor.getString(2);
                String locker_name = cursor.getString(3);
                String path = cursor.getString(4);
                String name = cursor.getString(5);
                int type = cursor.getInt(6);

                Media media = new Media(id, folder, locker_path, locker_name, path, name, type);

                mediaList.add(media);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mediaList;
    }

    public ArrayList<Media> getPhotoMedia(String folder) {
        ArrayList<Media> mediaList = new ArrayList<>();

        // Selects media_type 0 rows in one folder; the folder name is bound as a parameter rather
        // than joined into the SQL text.
        String query = "SELECT * FROM " + TABLE_MEDIA + " WHERE " + FIELD_MEDIA_TYPE + "=0 AND " + FIELD_MEDIA_FOLDER + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null folder into the text "null", so the query then matches rows
        // whose locker_folder is that literal.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(folder)});

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(0);
                String folder_name = cursor.getString(1);
                String locker_path = cursor.getString(2);
                String locker_name = cursor.getString(3);
                String path = cursor.getString(4);
                String name = cursor.getString(5);
                int type = cursor.getInt(6);

                Media media = new Media(id, folder_name, locker_path, locker_name, path, name, type);

                mediaList.add(media);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mediaList;
    }

    public ArrayList<Media> getVideoMedia(String folder) {
        ArrayList<Media> mediaList = new ArrayList<>();

        // Same as getPhotoMedia except that it selects media_type 1.
        String query = "SELECT * FROM " + TABLE_MEDIA + " WHERE " + FIELD_MEDIA_TYPE + "=1 AND " + FIELD_MEDIA_FOLDER + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(folder)});

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(0);
                String folder_name = cursor.getString(1);
                String locker_path = cursor.getString(2);
                String locker_name = cursor.getString(3);
                String path = cursor.getString(4);
                String name = cursor.getString(5);
                int type = cursor.getInt(6);

                Media media = new Media(id, folder_name, locker_path, locker_name, path, name, type);

                mediaList.add(media);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mediaList;
    }

    public ArrayList<Folder> getAllFolder() {
        ArrayList<Folder> folderList = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_FOLDER;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // Folder columns by position: 0 id, 1 cover image path, 2 name, 3 type.
                String id = cursor.getString(0);
                String folder_image_path = cursor.getString(1);
                String folder_name = cursor.getString(2);
                int folder_type = cursor.getInt(3);
                Folder folder = new Folder(id, folder_image_path, folder_name, folder_type);
                folderList.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return folderList;
    }

    public ArrayList<Folder> getPhotoFolders() {
        ArrayList<Folder> folderList = new ArrayList<>();
        // Keeps only folders with folder_type 0, the same value that getPhotoMedia uses for
        // media_type.
        String query = "SELECT * FROM " + TABLE_FOLDER + " WHERE " + FIELD_FOLDER_TYPE + "=0";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(0);
                String folder_image_path = cursor.getString(1);
                String folder_name = cursor.getString(2);
                int folder_type = cursor.getInt(3);
                Folder folder = new Folder(id, folder_image_path, folder_name, folder_type);
                folderList.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return folderList;
    }

    public ArrayList<Folder> getVideoFolders() {
        ArrayList<Folder> folderList = new ArrayList<>();
        // Keeps only folder_type 1, the value that getVideoMedia uses for media_type.
        String query = "SELECT * FROM " + TABLE_FOLDER + " WHERE " + FIELD_FOLDER_TYPE + "=1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(0);
                String folder_image_path = cursor.getString(1);
                String folder_name = cursor.getString(2);
                int folder_type = cursor.getInt(3);
                Folder folder = new Folder(id, folder_image_path, folder_name, folder_type);
                folderList.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return folderList;
    }


    /**
     * Closes the helper's database when the object is garbage collected. The runtime decides when
     * that happens, so code that needs the database released promptly must call close itself.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
