/*
 * Holds app-wide constants plus two static fields that screens share: media type codes, the
 * directory locked files live in, and the preference file name and keys that the activities pass
 * to Utils.
 */
package com.obtavex.keepsafe.hidepictures.photovault;

import android.os.Environment;

import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;

public class Config {
	public static final int TYPE_PHOTO = 0;
	public static final int TYPE_VIDEO = 1;

	/**
	 * Built once, when the class loads, from the external storage root. The leading dot keeps the
	 * directory out of ordinary listings on Unix-like systems.
	 */
	public static final String FILE_PATH =
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/.MediaLocker/";

	/**
	 * Static, so it lasts across activities in the process. PhotoLockerActivity.finish reads its
	 * id and throws NullPointerException if it is still null.
	 */
	public static Folder currentFolder;
	public static String currentSelectedFolder = "abc";

	//Shared Preference
	public static final String SP_PATH = "media_locker";
	public static final String SP_INSTALL = "media_locker_install";
	public static final String SP_FIRST_VISIT = "media_locker_firstvisit";
	public static final String SP_ERROR_COUNT = "error_count";
	public static final String SP_ERROR_TIME = "error_time";
	public static final String SP_PIN = "media_locker_pin";
	public static final String SP_CURRENT_MAIL = "media_locker_current_mail";

}
