/*
 * Checks external storage, creates a two-level folder under its root, builds file paths inside the
 * app folder and deletes directory trees.
 */
package com.utils;

import android.os.Environment;

import java.io.File;

public class FileManagement {

	/**
	 * 检查是否存在SDCard
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}
	/**
	 * Creates <storage root>/fFile with mkdirs, then fFile/sFile with mkdir. The results are not
	 * checked, so the returned File may not exist.
	 */
	public static File creatFolder(String fFile,String sFile){
		File sdcardDir = Environment.getExternalStorageDirectory();
		String sdPath = sdcardDir.getPath() ;
		String pathWJ=sdPath+"/"+fFile;
		File file =new File(pathWJ);
		if (!file.exists()) {
			file.mkdirs();
			}
		File file2 =new File(file.getPath()+"/"+sFile);
		if (!file2.exists()) {
			file2.mkdir();
		}
		return file2;
	}
	public static String getFileName(String fileName,String picName){
		// E.g. ("img", "a.jpg") gives <storage root>/DraleRo/img/a.jpg, with the folders created
		// first.
		File file=FileManagement.creatFolder(Comm.APPNAME,fileName);
		return file.getPath()+"/"+picName;
	}
	/**
	 *  删除所有文件和文件夹
	 * @param file
	 */
    public static void deleteFileFolder(File file) {
        // Children are deleted first because File.delete only removes empty directories. listFiles
        // is null for a plain file, which is then deleted directly.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFileFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        file.delete();
    }
}
