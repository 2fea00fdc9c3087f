/*
 * Orders tab-separated lines by the integer in their second column, smallest first, for use with
 * List.sort.
 */
package cn.raltelin.utils;

import java.util.Comparator;

/**
 * 文件名：Comparator类
 * 作用：用于按第二列数值由小到大排序，即使用List.sort成员函数，并传递Comparator类或函数
 *当函数要求Comparator类对象，
 * 必然有compare成员函数
 */
public class Compare implements Comparator<String>
{
    @Override
    public int compare(String s1, String s2) {
    	// A line with no tab, or with a non-integer second field, throws here; for example, "x\t5"
    	// sorts before "y\t12".
    	int value1 = Integer.parseInt(s1.split("\t")[1]);
    	int value2 = Integer.parseInt(s2.split("\t")[1]);
       if(value1>value2){
    	   return 1;
       }else if(value1==value2){
    	   return 0;
       }else{
    	   return -1;
       }
    }
}
