/*
 * Moves text between a plain file and a gzip file, using GBK as the charset on the compressed
 * side; compress and uncompress are independent static calls, and each opens and closes its own
 * streams.
 */
package cn.raltelin.hdf5;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Compress{
    public static void compress(String midPath,String compressFile) throws IOException {
        int s=0;
        BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(midPath),"GBK"));//创建文件读取流
        BufferedOutputStream out=new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(compressFile)));//创建压缩后的文件路经
        // Each loop reads one decoded char and re-encodes it alone as GBK bytes before they enter
        // the gzip stream.
        while ((s = in.read()) != -1) {//判断文件中是否有数据
            out.write(String.valueOf((char) s).getBytes("GBK"));
        }
        in.close();
        out.close();
    }

    public static void uncompress(String compressFile,String midPath) throws IOException {
        BufferedReader in=new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(compressFile)),"GBK"));
        // The output goes through FileWriter, so it uses the platform default charset rather than
        // GBK. readLine drops the original line endings, and newLine replaces each with the
        // platform separator, so a last line without a terminator gains one.
        BufferedWriter wr = new BufferedWriter(new FileWriter(midPath));
        String s;
        while  (( s=in.readLine()) != null) {
            wr.write(s);
            wr.newLine();
            wr.flush();
        }
        in.close();
        wr.close();
    }
}
