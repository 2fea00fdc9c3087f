/*
 * Lists which of the bases A, T, G and C occur anywhere in an allele string, in that fixed order,
 * each followed by a slash.
 */
package cn.raltelin.utils;

public class AlleleCompare {
	public static String alleleCompare(String allele){
		String s = "";
		if (allele.contains("A")||allele.contains("T")||allele.contains("G")||allele.contains("C")) {
			if(allele.contains("A")){
				s += "A/";
			}
			if(allele.contains("T")){
				s += "T/";
			}
			if(allele.contains("G")){
				s += "G/";
			}
			if(allele.contains("C")){
				s += "C/";
			}
		}else{
			// Strings with none of the four letters, including an empty string, give "N/"; for
			// example, "GA" gives "A/G/".
			s+="N/";
		}
		return s;
	}
}
