/*
 * Writes a byte array to a file path, or reads a file's full contents into a byte array. On
 * failure it closes any open stream and rethrows the original exception.
 */
package com.belremex.speaking.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	public static void data2file(byte[] data,String fileName) throws IOException{
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(fileName);
			fos.write(data);
			fos.close();
		}catch (Exception e) {
			if(fos != null){
				fos.close();
			}
			// Rethrowing the caught Exception compiles because the try body can only throw
			// IOException or unchecked exceptions.
			throw e;
		}
	}
	public static byte[] file2data(String fileName) throws IOException{
		FileInputStream fis = null;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = null;
		try{
			fis = new FileInputStream(fileName);
			baos = new ByteArrayOutputStream(); 
			while (true) {   
	            int read = fis.read(buffer);   
	            // read returns -1 at end of file and never 0 with a non-empty buffer, so this
	            // stops only at the end.
	            if (read <= 0) {   
	                break;   
	            }   
	            baos.write(buffer, 0, read);   
	        } 
			fis.close();
			baos.close();
			// toByteArray still works after close, since closing a ByteArrayOutputStream has no
			// effect.
			return baos.toByteArray();
		}catch (Exception e) {
			try{
				if(fis != null){
					fis.close();
				}
				if(baos != null){
					baos.close();
				}
			}catch (Exception e1) {
				// ignore failures while closing
			}
			throw e;
		}
	}
}
