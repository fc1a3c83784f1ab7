/*
 * Builds paths under <storage root>/point, falling back to an empty root when external storage is
 * not mounted.
 */
package com.utils;

import android.os.Environment;

import java.io.File;

/**
 * 获取文件路径
 *
 */
public class FileUtis {
	public static String getSDPath(){ 
        File sdDir = null; 
        boolean sdCardExist = Environment.getExternalStorageState()  
                            .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
        if   (sdCardExist)   
        {                               
          sdDir = Environment.getExternalStorageDirectory();//获取根目录 
       }   
        System.out.println(" sd卡的路径=="+sdDir);
        // Returns an empty string when storage is not mounted, so callers then get paths starting
        // at "/point".
        return sdDir == null ? "" : sdDir.toString(); 
	}
	
	
	public static String  fileName(String filePath){
		return getSDPath()+Comm.appfileName+filePath;
	}

	/**
	 * 获取sd卡的路径和文件夹
	 * @return
	 */
	public static String filePath(String fileName,String jpg){
		// Arguments are concatenated as is, so both need a leading slash: ("/img", "/a.jpg") gives
		// <root>/point/img/a.jpg, after <root>/point/img is created.
		String path = getSDPath()+Comm.appfileName+fileName;
		File  files= new File(path);
		if(!files.exists()){
			files.mkdirs();
		}
		return path+jpg;
	}
}
