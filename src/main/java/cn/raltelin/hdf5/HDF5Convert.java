/*
 * Applies the same record split as ConvertHDF5, but writes into the single HDF5 file given as
 * HDF5Path. It also writes index.txt in the working directory, listing each record's number,
 * header id and sequence length. fatherName numbers the headers first, and the loop then names
 * dataset flag with map.get(flag), so both passes must agree on header count and order. I/O errors
 * propagate to the caller.
 */
package cn.raltelin.hdf5;

import ch.systemsx.cisd.hdf5.HDF5Factory;
import ch.systemsx.cisd.hdf5.IHDF5Writer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HDF5Convert {
    public void hdf5Conert(String fastaPath,String HDF5Path) throws IOException {
        // 操作源文件
        File fastaFile = new File(fastaPath);
        // 把父染色体名称并保存
        Map<Integer, String> map = fatherName(fastaPath);
        // 读取文件，末尾加上标志
        BufferedReader bf = new BufferedReader(new InputStreamReader(new SequenceInputStream(new FileInputStream(fastaFile), new ByteArrayInputStream("\n>".getBytes()))));
        // 写入文件
        BufferedWriter wr = new BufferedWriter(new FileWriter("index.txt"));
        wr.write("INSTRUCTIONS:"); // 写注释
        wr.newLine();
        wr.write("This file can be used as documentation and log files:");
        wr.newLine();
        wr.write("CHROMOSOME\t\tNUMBER");
        wr.newLine();
        // 标志
        int flag = 1;
        StringBuffer sf = null;
        String Line;
        while ((Line = bf.readLine()) != null) {
            if (Line.startsWith(">")) {
                Line = "";
                // Header lines are blanked. sf is null until the first header, so the file must
                // start with one.
                if (sf != null) {
                    IHDF5Writer writer = HDF5Factory.open(new File(HDF5Path));
                    String str = sf.toString();
                    // Adding "" turns a missing map entry into the text "null" rather than passing
                    // null as the dataset name.
                    writer.writeString(map.get(flag) + "", str);
                    wr.write(flag + "\t\t" + map.get(flag));
                    // The length counts the joined sequence without line breaks, so lines "ACG"
                    // and "TT" give Length:5.
                    wr.write("\t\tLength:" + str.length());
                    wr.newLine();
                    flag++;
                    sf = new StringBuffer("");
                    writer.close();
                } else {
                    sf = new StringBuffer("");
                }
            }
            sf.append(Line);
        }
        wr.write("HDF5 have been generated successfully!");
        wr.newLine();
        wr.write("Data:  " + new Date().toString());
        wr.flush();
        wr.close();
        bf.close();
    }

    // 把文件中的父染色体名称保存到Map中.
    public Map<Integer, String> fatherName(String path) {
        int count = 1;
        Map<Integer, String> map = new HashMap<Integer, String>();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            String line;
            while ((line = bf.readLine()) != null) {
                if (line.startsWith(">")) {
                    String[] s = line.split(" ");
                    String s1 = s[0].substring(1);
                    map.put(count, s1);
                    count++;
                }
            }
            bf.close();
            return map;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
