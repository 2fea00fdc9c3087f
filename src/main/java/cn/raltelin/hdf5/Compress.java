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
    public static void compress(String midPath,String commpressFile) throws IOException {
        int s=0;
        BufferedOutputStream out=null;//声明对象
        BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(midPath),"GBK"));//创建文件读取流
        out=new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(commpressFile)));//创建压缩后的文件路经
        while ((s = in.read()) != -1) {//判断文件中是否有数据
            out.write(String.valueOf((char) s).getBytes("GBK"));
        }
        in.close();
        out.close();
    }

    public static void uncompress(String commpressFile,String UNmidPath) throws IOException {
        BufferedReader in2=new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(commpressFile)),"GBK"));
        BufferedWriter wr1 = new BufferedWriter(new FileWriter(UNmidPath));
        String s2;
        while  (( s2=in2.readLine()) != null) {
            wr1.write(s2);
            wr1.newLine();
            wr1.flush();
        }
        in2.close();
        wr1.close();
    }
}
