/*
 * Compresses and expands byte arrays with gzip in memory, and writes files into one zip archive.
 * zipCompressFiles opens the archive through createZipFile and hands each file to zipCompressFile,
 * which adds an entry and copies the file's bytes into it.
 */
package com.melvoto.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件压缩工具类
 *
 */
public final class CompactUtils{
	private CompactUtils(){}
	
	/**
	 * gzip压缩
	 * @return
	 */
	public static byte[] gzipCompress(byte[] data) throws IOException{
		// Null or empty input comes back as the same reference, uncompressed.
		if(null == data || data.length == 0){
			return data;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		GZIPOutputStream gzos = new GZIPOutputStream(baos);
		gzos.write(data);
		// Closing finishes the deflater and writes the gzip trailer; the byte array is complete
		// only after that.
		gzos.close();
		return baos.toByteArray();
	}
	
	/**
	 * gzip解压缩
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static byte[] gzipDecompress(byte[] data) throws IOException{
		if(null == data || data.length == 0){
			return data;
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		GZIPInputStream gzis = new GZIPInputStream(bais);
		int count = -1;
		// The buffer only sets the read chunk size: 100 input bytes give a 76-byte buffer, while
		// the output stream grows as needed.
		byte[] buffer = new byte[data.length*3/4+1];
		while((count = gzis.read(buffer,0,buffer.length)) != -1){
			baos.write(buffer,0,count);
		}
		gzis.close();
		return baos.toByteArray();
	}
	
	/**
	 * zip压缩多个文件
	 * @throws IOException 
	 */
	public static void zipCompressFiles(String zipFile,String dir,File ...files) throws IOException{
		// The archive is closed also when a file cannot be read.
		try(ZipOutputStream zos = createZipFile(zipFile)){
			for(File file:files){
				zipCompressFile(zos,dir,file);
			}
		}
	}
	
	private static void zipCompressFile(ZipOutputStream zos,String dir,File file) throws IOException{
		// No separator is added, so dir must end with "/" to form a folder: "logs/" and "a.txt"
		// give "logs/a.txt"; a null dir puts the file at the archive root.
		String path = null == dir?file.getName():dir+file.getName();
		ZipEntry entry = new ZipEntry(path);
		zos.putNextEntry(entry);
		try(BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))){

			int count = -1;
			
			int buffer_size = 8192;
			byte[] data = new byte[buffer_size];
			while((count = bis.read(data,0,buffer_size)) != -1){
				zos.write(data,0,count);
			}
		}
		zos.closeEntry();
	}
	
	
	/**
	 * 创建zip输出流
	 * @param zipFile
	 * @return
	 * @throws FileNotFoundException
	 */
	private static ZipOutputStream createZipFile(String zipFile) throws FileNotFoundException{
		
		// FileOutputStream creates or truncates the target; the CRC32 is updated over every
		// compressed byte written.
		CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
		return new ZipOutputStream(cos);
	}
}
