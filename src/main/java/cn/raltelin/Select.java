/*
 * Turns the gzip-compressed, GBK-encoded mid file into tab-separated tables written in the same
 * directory. Each input line has four space-separated leading fields, then a field with one
 * character per sample. Every select method first has writeHead create the output with a header of
 * sample names from samMapping.txt, then reopens it in append mode and writes one
 * commWrite-formatted line per chosen input line. Filters are comma lists of 1-based numbers or
 * inclusive ranges such as 3-5. Row filters count input lines and column filters count samples.
 */
package cn.raltelin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang.StringUtils;

public class Select {

	// 读取样本名
	public  Map<Integer, String> readSamName(String samName) throws IOException {
		Map<Integer, String> map = new HashMap<Integer, String>();
		BufferedReader br = new BufferedReader(new FileReader(new File(samName)));
		String line = br.readLine();
		while (line != null) {
			String[] strArray = line.split("\t");
			map.put(Integer.parseInt(strArray[0]), strArray[1]);
			line = br.readLine();
		}
		br.close();
		return map;
	}

	/**
	 * Truncates generatingFile, because FileWriter opens without append, and writes a single
	 * header row with no line break. The caller adds the newline before appending data.
	 */
	public  void writeHead(File generatingFile, int samSize) throws IOException {
		String headInfo = "rs#\t\t\talleles\t\tchrom\tpos\tNA\tNA\tNA\tNA\tNA\tNA\tNA\t";
		BufferedWriter wr = new BufferedWriter(new FileWriter(generatingFile));
		Map<Integer, String> map = readSamName(generatingFile.getParent() + File.separator + "samMapping.txt");
		// Names are looked up for indexes 1..samSize. An index missing from the mapping appends
		// the text null.
		for (int i = 1; i <= samSize; i++) {
			headInfo += (map.get(i) + "\t");
		}
		wr.write(headInfo);
		wr.flush();
		wr.close();
	}

	/**
	 * 
	 * @param generatingFile
	 * @param params
	 *            样本命名数字在sam过滤后的位置
	 * @throws IOException
	 */
	public  void writeHead(File generatingFile, String[] params) throws IOException {
		String headInfo = "rs#\t\t\talleles\t\tchrom\tpos\tNA\tNA\tNA\tNA\tNA\tNA\tNA\t";
		BufferedWriter wr = new BufferedWriter(new FileWriter(generatingFile));
		Map<Integer, String> map = readSamName(generatingFile.getParent() + File.separator + "samMapping.txt");

		// The outer loop runs over sample indexes and the inner loop over params, so columns
		// follow index order whatever order params has. For example, params 3,1-2 with four
		// samples gives names 1, 2, 3. An index matched by two params, as in 2,1-3, appears twice.
		for (int j = 1; j <= map.size(); j++) {
			for (int i = 0; i < params.length; i++) {
				if (params[i].contains("-")) {
					String[] s = params[i].split("-");
					int begin = Integer.parseInt(s[0]);
					int end = Integer.parseInt(s[1]);
					if (begin <= j && j <= end) {
						headInfo += (map.get(j) + "\t");
					}

				} else {
					if (j == Integer.parseInt(params[i])) {
						headInfo += (map.get(j) + "\t");
					}
				}
			}
		}

		// The header already ends in a tab, so the extra tab leaves an empty column before NUMBER.
		wr.write(headInfo + "\tNUMBER");
		wr.flush();
		wr.close();
	}

	/**
	 * writing public data using in lineflag situation
	 */
	public  String commWrite(String line, StringBuffer sf, int size, int flag) {
		// StringUtils.split treats runs of spaces as a single separator and drops empty tokens, so
		// strArray[4] is always the fifth non-empty field.
		String[] strArray = StringUtils.split(line," ");
		// The seventh NA is followed by a tab and a space, so the first sample column starts with
		// a space.
		sf.append(strArray[0] + "\t").append(strArray[1] + "\t\t").append(strArray[2] + "\t").append(strArray[3] + "\t")
				.append("NA\t").append("NA\t").append("NA\t").append("NA\t").append("NA\t").append("NA\t")
				.append("NA\t ");
		for (int i = 0; i < size; i++) {
			sf.append(strArray[4].charAt(i) + "\t");
		}
		// The flag is appended with no trailing tab and closes the line.
		sf.append(flag);
		return sf.toString();
	}

	/**
	 * writing public data
	 */
	public  String commWrite(String line, StringBuffer sf, int size) {
		String[] strArray = StringUtils.split(line," ");
		sf.append(strArray[0] + "\t").append(strArray[1] + "\t\t").append(strArray[2] + "\t").append(strArray[3] + "\t")
				.append("NA\t").append("NA\t").append("NA\t").append("NA\t").append("NA\t").append("NA\t")
				.append("NA\t ");
		// size must not exceed the length of the fifth field, or charAt throws. For example, a
		// fifth field AGT with size 3 yields A, G, T, each followed by a tab.
		for (int i = 0; i < size; i++) {
			sf.append(strArray[4].charAt(i) + "\t");
		}
		return sf.toString();
	}

	/** 
	 * writing public data for the selected samples only
	 */
	public  String commWrite(String line, StringBuffer sf, Map<Integer, String> map, String[] params) {
		String[] strArray = StringUtils.split(line," ");
		sf.append(strArray[0] + "\t").append(strArray[1] + "\t\t").append(strArray[2] + "\t").append(strArray[3] + "\t")
				.append("NA\t").append("NA\t").append("NA\t").append("NA\t").append("NA\t").append("NA\t")
				.append("NA\t ");

		// This loop repeats the selection in writeHead(File, String[]), so each data column lines
		// up with its header name. j-1 turns the 1-based sample index into a string position.
		for (int j = 1; j <= map.size(); j++) {
			for (int i = 0; i < params.length; i++) {
				if (params[i].contains("-")) {
					String[] s = params[i].split("-");
					int begin = Integer.parseInt(s[0]);
					int end = Integer.parseInt(s[1]);
					if (begin <= j && j <= end) {
						sf.append(strArray[4].charAt(j - 1) + "\t");
					}

				} else {
					if (j == Integer.parseInt(params[i])) {
						sf.append(strArray[4].charAt(j - 1) + "\t");
					}
				}
			}
		}
		return sf.toString();
	}

	public  void selectAll(String midPath, int size) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(midPath)), "GBK"));
		File generatingFile = new File(new File(midPath).getParent() + File.separator + "ALLINFO.txt");
		// writeHead creates the file and writes the header first. The append writer then adds data
		// after it, and newLine ends the header row.
		writeHead(generatingFile, size);
		BufferedWriter wr = new BufferedWriter(new FileWriter(generatingFile, true));
		wr.newLine();
		String line;
		StringBuffer sf = null;
		while ((line = in.readLine()) != null) {
			sf = new StringBuffer("");
			String line0 = commWrite(line, sf, size);
			wr.write(line0);
			wr.newLine();
			wr.flush();
		}
		wr.close();
		in.close();
	}

	public  void selectByRow(String midPath, String condition) throws IOException {
		String[] paramArray = condition.split(",");
		BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(midPath)), "GBK"));
		File generatingFile = new File(new File(midPath).getParent() + File.separator + "ALLINFOBYROW.txt");
		// The sample count is the number of entries in samMapping.txt, so every sample column is
		// kept.
		int size = readSamName(generatingFile.getParent() + File.separator + "samMapping.txt").size();
		writeHead(generatingFile, size);
		BufferedWriter wr = new BufferedWriter(new FileWriter(generatingFile, true));
		wr.newLine();

		String line;
		StringBuffer sf = null;
		int lineFlag = 1;
		while ((line = in.readLine()) != null) {
			for (int i = 0; i < paramArray.length; i++) {
				if (paramArray[i].contains("-")) {
					String[] s = paramArray[i].split("-");
					int begin = Integer.parseInt(s[0]);
					int end = Integer.parseInt(s[1]);
					if (begin <= lineFlag && lineFlag <= end) {
						sf = new StringBuffer("");
						String line0 = commWrite(line, sf, size);
						wr.write(line0);
						wr.newLine();
						wr.flush();
					}

				} else {
					if (lineFlag == Integer.parseInt(paramArray[i])) {
						sf = new StringBuffer("");
						String line0 = commWrite(line, sf, size);
						wr.write(line0);
						wr.newLine();
						wr.flush();
					}
				}
			}
			lineFlag++;
		}
		wr.close();
		in.close();
	}

	public  void selectByLine(String midPath, String condition) throws IOException {
		String[] paramArray = condition.split(",");
		BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(midPath)), "GBK"));
		File generatingFile = new File(new File(midPath).getParent() + File.separator + "ALLINFOBYLINE.txt");
		Map<Integer, String> map = readSamName(generatingFile.getParent() + File.separator + "samMapping.txt");
		BufferedWriter wr = new BufferedWriter(new FileWriter(generatingFile, true));
		// Here every input line is kept and only the sample columns named in condition are
		// written.
		writeHead(generatingFile, paramArray);
		wr.newLine();

		String line;
		StringBuffer sf = null;
		int lineFlag = 1;

		while ((line = in.readLine()) != null) {
			sf = new StringBuffer("");
			String line0 = commWrite(line, sf, map, paramArray);
			wr.write(line0);
			wr.newLine();
			wr.flush();
			lineFlag++;
		}
		wr.close();
		in.close();

	}

	/**
	 * RowCondition picks input lines and LineCondition picks sample columns, combining the filters
	 * of selectByRow and selectByLine.
	 */
	public  void selectByRowLine(String midPath, String RowCondition, String LineCondition) throws IOException {
		String[] paramArray = RowCondition.split(",");
		String[] paramArray0 = LineCondition.split(",");
		BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(midPath)), "GBK"));
		File generatingFile = new File(new File(midPath).getParent() + File.separator + "ALLINFOByRowANDline.txt");
		Map<Integer, String> map = readSamName(generatingFile.getParent() + File.separator + "samMapping.txt");
		writeHead(generatingFile, paramArray0);
		BufferedWriter wr = new BufferedWriter(new FileWriter(generatingFile, true));
		wr.newLine();
		String line;
		StringBuffer sf = null;
		int lineFlag = 1;

		while ((line = in.readLine()) != null) {
			for (int i = 0; i < paramArray.length; i++) {
				if (paramArray[i].contains("-")) {
					String[] s = paramArray[i].split("-");
					int begin = Integer.parseInt(s[0]);
					int end = Integer.parseInt(s[1]);
					if (begin <= lineFlag && lineFlag <= end) {
						sf = new StringBuffer("");
						String line0 = commWrite(line, sf, map, paramArray0);
						wr.write(line0);
						wr.newLine();
						wr.flush();
					}

				} else {
					if (lineFlag == Integer.parseInt(paramArray[i])) {
						sf = new StringBuffer("");
						String line0 = commWrite(line, sf, map, paramArray0);
						wr.write(line0);
						wr.newLine();
						wr.flush();
					}
				}
			}
			lineFlag++;
		}
		wr.close();
		in.close();

	}

}
