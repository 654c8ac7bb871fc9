/*
 * File helpers rooted at the external storage directory, which is read once in the constructor.
 * writeToSDfromInput creates the folder with a .nomedia marker, creates the file, and copies the
 * stream into it in 4 KB chunks. It closes both streams and returns the file, or null on an I/O
 * failure.
 */
package com.renletia.child_massage.app.Util;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSaveUtil {
	
	private String SDPath;
	
	public  FileSaveUtil(){
		//得到当前外部存储设备的目录
		SDPath = Environment.getExternalStorageDirectory() 
		.getAbsolutePath() + "/";
	}

	public File createSDFile(String fileName){
		
		File file =new File(SDPath+fileName);
		
		try {
			// An existing file is left as is here; the FileOutputStream opened later truncates it.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return file;
	}
	
	public File  createSDDir(String DirName) throws Exception{
		File dir = new File(SDPath + DirName);
		dir.mkdir();
	    // A .nomedia file tells the Android media scanner to skip this folder.
	    File file = new File(SDPath + DirName+"/.nomedia");
	    if(!file.exists()){
		    file.createNewFile();
	    }
		return dir;
	}
	
	public boolean isFileExist(String fileName){
		File file = new File(SDPath + fileName);
		return file.exists();
	}

	/**
	 * Returns true when the file still exists after the attempt, meaning it was not deleted.
	 */
	public boolean deleteFile(String fileName){
		File file=new File(SDPath + fileName);
		file.delete();
		return file.exists();
	}
	
	/**
	 * The input stream is closed here in every case, so the caller must not reuse it.
	 */
	public File writeToSDfromInput(String path,String fileName,InputStream input) throws Exception {
		File file = null;
		OutputStream output = null;
		createSDDir(path);
		file = createSDFile(path + "/" + fileName);
		try {
			output = new FileOutputStream(file);
			byte buffer [] = new byte[ 1024*4];
			int temp;
			while((temp = input.read(buffer))!= -1){

				output.write(buffer, 0, temp);

			}
			output.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if(output!=null)output.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return file;
	}
	
}
