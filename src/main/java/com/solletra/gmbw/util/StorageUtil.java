/*
 * Checks and deletes the gm folder on external storage, counts and lists files in its per-account
 * subfolders, and copies a file while posting progress to a Handler. deleteRecursive does the
 * removal for deleteGmDir, and getFileName does the listing for listFileNames.
 */
package com.solletra.gmbw.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储等文件操作工具类
 */
public class StorageUtil {


	
	/**
	 * 检查存储目录是否存在
	 */
	public static boolean gmDirExists() {
		
		 boolean yes=true;
		 String storage = android.os.Environment.getExternalStorageDirectory()+"/gm";
		 File file = new File(storage);
         if (!file.exists()) {
        	 yes=false;
         }
        return yes;
	}
	
	/**
	 * 删除存储目录
	 */
	public static boolean deleteGmDir() {
		
		 boolean ret=false;
		 String storage = android.os.Environment.getExternalStorageDirectory()+"/gm";
		 File file = new File(storage);
         if (file.exists()) {
        	 // File.delete removes a directory only if it is empty, so gm is emptied first.
        	 deleteRecursive(file);
        	 // True only when the whole tree was removed; any entry that could not be deleted
        	 // leaves gm in place and gives false.
        	 ret=!file.exists();
         }
         return ret;
	}
	
	/**
	 * 计算账户目录下的文件数
	 */
	public static int countFiles(String accountId) {
		int ret=0;
		String storage = android.os.Environment.getExternalStorageDirectory()+"/gm/"+accountId;
		File folder = new File(storage);
		if (folder.exists() && folder.isDirectory()) {
			File fileArray[] = folder.listFiles();
			// Subfolders are counted along with files.
			ret = fileArray.length;
		}
		return ret;
	}
	
	/**
	 * 遍历账户目录下文件名
	 */
	public static List<String> listFileNames(String accountId) {
		List<String> list = new ArrayList<String>();
		String storage = android.os.Environment.getExternalStorageDirectory()+"/gm/"+accountId;
		File folder = new File(storage);
		if (folder.exists() && folder.isDirectory()) {
			list = getFileName(folder);
		}
		return list;
	}

	/**
	 * Only regular files lying directly in folder end up in the list returned; subfolders are
	 * walked but their names are not returned.
	 */
	private static List<String> getFileName(File folder) {
		List<String> list = new ArrayList<String>();
		File[] files = folder.listFiles();
		if (files == null) {
			return new ArrayList<String>();
		}
		// 为0，说明文件夹为空文件夹
		if (files.length == 0) {
			return new ArrayList<String>();
		} else {
			// 如果文件夹下有文件或者其他文件夹，遍历
			for (File file : files) {
				if (file.isFile()) {
					list.add(file.getName());
				} else {
					getFileName(file);
				}
			}
		}
		return list;

	}

	/**
	 * Children are deleted before their directory; a path that is neither a file nor a directory,
	 * such as one that does not exist, is left alone.
	 */
	public static void deleteRecursive(File root) {
		if (root.isFile()) {
			root.delete();
			return;
		}
		if (root.isDirectory()) {
			File[] files = root.listFiles();
			if (files == null || files.length == 0) {
				root.delete();
				return;
			}
			for (File file : files) {
				deleteRecursive(file);
			}
			root.delete();
		}
	}

	/**
	 * Copies sourcePath to targetPath in 1 KB chunks; a missing source does nothing and sends no
	 * message.
	 */
	public static void copyFile(String sourcePath, String targetPath,Handler mCopyPro)  
	{  
	    InputStream in = null;
	    FileOutputStream out = null;
	    try  
	    {  
	        File oldFile = new File(sourcePath);  
	        if(oldFile.exists() )  
	        {    
	            in = new FileInputStream(sourcePath);  
	            out = new FileOutputStream(targetPath);  
				int temp = 0;
				byte[] buffer = new byte[1024];
				int fileLength = 0;

				while ((temp = in.read(buffer)) != -1) {
					out.write(buffer, 0, temp);
					// fileLength counts chunks, not bytes: a 2500-byte file read as 1024, 1024 and
					// 452 bytes posts arg1 values 1, 2 and 3, each with what 110.
					fileLength++;
					Message msg = new Message();
					msg.what=110;
					msg.arg1=fileLength;
					// A null mCopyPro throws here; the catch below closes both streams and the
					// copy stops after the first chunk.
					mCopyPro.sendMessage(msg);
				}

				in.close();
				out.close();
	        }  
	    }  
	    catch(Exception ex)  
	    {  
	        try {
	            if (in != null) in.close();
	            if (out != null) out.close();
	        } catch (Exception e) {
	        }
	        System.out.println("复制单个文件操作出错");   
	        ex.printStackTrace();
	    }  
	}  
}
