/*
 * Splits a FASTA-style text file into HDF5 string datasets, one per '>' record, named by the
 * record's header id and stored in HDF5Path/HDF5/<base name>.h5. fatherName runs first and numbers
 * the headers 1, 2, 3 in file order. The conversion loop then uses the same counter to pick each
 * dataset's name, so both passes must see the same headers. It also creates a folder per numbered
 * record under HDF5/SourceData and writes log.txt and ChromosomeName.txt, which list each number
 * with its name.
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

public class ConvertHDF5 {
    /**
     * 传入：
     * 处理文件的路径
     * 输出的目的地
     * 在目的地创建文件夹
     */
    public static void convertToHDF5(String fastaPath,String HDF5Path) {
        try
        {
            File tempFile =new File(fastaPath.trim());
            String fileName=tempFile.getName();
            // The base name is everything before the first dot: "genome.fa.gz" gives "genome", and
            // a name without a dot is kept whole.
            int l=fileName.indexOf(".");
            String baseName=l < 0 ? fileName : fileName.substring(0, l);
            //创建总文件夹

            File sourceData = new File(HDF5Path +File.separator+ "HDF5" +File.separator+ "SourceData" + File.separator);
            // mkdirs also creates HDF5Path/HDF5 when it is missing.
            if (!sourceData.exists() && !sourceData.isDirectory()) {
                sourceData.mkdirs();
            }
            // 读取文件，末尾加上标志
            BufferedReader bf = new BufferedReader(new InputStreamReader(new SequenceInputStream(new FileInputStream(fastaPath), new ByteArrayInputStream("\n>".getBytes()))));
            Map<Integer,String> map = fatherName(fastaPath);

            //按染色体创建文件夹
            for (Integer k : map.keySet())
            {
                String name = map.get(k);
                // Only headers with a non-empty id get a folder; a bare ">" line maps to "".
                if (name.length()>0)
                {
                    File fold =new File(sourceData.getPath()+ File.separator + k);
                    if (!fold.exists()&&!fold.isDirectory()){
                        fold.mkdirs();
                    }
                }
            }

            String s;
            StringBuffer sb = null;
            int flag = 1;
            File hdf5Path = new File(HDF5Path + File.separator + "HDF5");
            hdf5Path.mkdir();
            while ((s = bf.readLine()) != null)
            {
                if (s.startsWith(">"))
                {
                    // The header text is blanked so it is not appended to the sequence. The first
                    // line must be a header, because sb stays null until one is seen.
                    s = "";
                    if (sb != null)
                    {
                        // The file is reopened and closed for each record. For example,
                        // ">c1\nAC\nGT\n>c2\nTT" writes c1="ACGT" when the c2 header is reached,
                        // then c2="TT" at the added ">".
                        IHDF5Writer writer = HDF5Factory.open(new File(HDF5Path + File.separator + "HDF5" + File.separator + baseName + ".h5"));
                        writer.writeString(map.get(flag),sb.toString());
                        flag++;
                        sb = new StringBuffer("");
                        writer.close();
                    }
                    else
                    {
                        sb = new StringBuffer("");
                    }
                }
                sb.append(s);
            }
            bf.close();
            BufferedWriter wr = new BufferedWriter(new FileWriter(HDF5Path + File.separator + "HDF5" + File.separator + "log.txt"));
            BufferedWriter wr0 = new BufferedWriter(new FileWriter(HDF5Path + File.separator + "HDF5" + File.separator + "ChromosomeName.txt"));
            Date date = new Date();
            String dateS = date.toString();
            wr.write("HDF5文件生成成功！");
            wr.newLine();
            wr.write("并在相应盘符下按染色体编号生成文件夹：");
            wr.newLine();
            for (Integer k : map.keySet())
            {
                String name = map.get(k);
                if (name.length()>0)
                {
                    wr.write(k + "-->" + name + "\t");
                    wr0.write(k + "\t" + name);
                    wr0.newLine();
                    wr.newLine();
                }
            }
            wr.newLine();
            wr.write(dateS);
            wr.newLine();
            wr.flush();
            wr0.flush();
            wr0.close();
            wr.close();
        }
        catch (IOException e)
        {
            // I/O errors are only printed, so the caller gets no signal and the output may be
            // partly written.
            e.printStackTrace();
        }
    }

    /**
     * Maps the 1-based header order to the id after '>' up to the first space, so ">chr1 desc" as
     * the first header gives 1→"chr1". On a read error it returns whatever entries it had already
     * collected.
     */
    public static Map<Integer,String> fatherName(String path)
    {
        int count = 1;
        Map<Integer,String> map = new HashMap<Integer, String>();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            String line;
            while ((line = bf.readLine()) != null)
            {
                if (line.startsWith(">"))
                {
                    String[] s = line.split(" ");
                    String s1 = s[0].substring(1);
                    map.put(count,s1);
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
