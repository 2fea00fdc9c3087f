package cn.raltelin.utils;

/**
 * 去掉文件名的后缀
 *
 */
public class FileNameUtil1 {
	public static String deleteSuffixName(String fileName) {
		String name = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf(".")); 
		return name;
	}
}
