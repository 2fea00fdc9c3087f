/*
 * Turns path strings into sample names by trimming them and cutting off file extensions.
 */
package cn.raltelin.utils;

import java.io.File;

/**
 * 获取样本名称
 *
 */
public class FileNameUtil {
	public static String fileName(String name){
		File tempFile =new File( name.trim());
		String fileName = tempFile.getName();
		// This uses the first dot, so "dir/s1.sorted.bam" gives "s1".
		int dotIndex = fileName.indexOf(".");
		return dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);
		 
	 }

	/**
	 * 去掉文件名的后缀
	 *
	 */
	public static String deleteSuffixName(String fileName) {
		// This uses the last dot and keeps any directories, so "dir/s1.sorted.bam" gives
		// "dir/s1.sorted".
		return fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
	}
}
