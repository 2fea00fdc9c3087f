/*
 * A worker thread that looks up each of its assigned tab-separated lines in the HDF5 file and
 * appends one result line per lookup to temp.txt. All instances share one HDF5Select1 and lock on
 * MyThread.class, so lookups and writes run one at a time across workers and result lines never
 * interleave.
 */
package cn.raltelin.hdf5;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyThread extends  Thread{
    /**
     * HDF5Select1 has no fields, so one shared instance carries no state between calls.
     */
    private static HDF5Select1 hdf5=new HDF5Select1();
    public List<String> list;
    public String hdf5Path;
    /**
     * list0 is static, so the getter and setter reach one list shared by every instance.
     */
    public static List<String> list0 = new ArrayList<>();

    public MyThread(List<String> list,String hdf5Path)
    {
        this.list = list;
        this.hdf5Path = hdf5Path;
    }

    public List<String> getList0() {
        return list0;
    }

    public void setList0(List<String> list0) {
        MyThread.list0 = list0;
    }

    @Override
    public void run()
    {
        BufferedWriter wr =null;
        for (int i = 0;i <list.size();i++)
        {
            String line = list.get(i);
            // Each line needs at least 10 fields: field 2 is the dataset name, field 3 the 1-based
            // start, and field 9 the sequence. Lines whose field 2 is "*" are skipped and write
            // nothing.
            String[] stringArray = line.split("\t");
            if (!stringArray[2].equals("*")) {

                synchronized (MyThread.class) {
                    try {
                        // Append mode keeps earlier results, and the file is reopened and closed
                        // for each line.
                        wr = new BufferedWriter(new FileWriter("temp.txt",true));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String sequence = stringArray[9];
                    String chromosomeNumber = stringArray[2];
                    int length = sequence.length();
                    int beginLocation = Integer.parseInt(stringArray[3]);
                    // An empty comparison map writes "0", so temp.txt gets one line for every
                    // input line that is not skipped.
                    String info = hdf5.select(hdf5Path, sequence, chromosomeNumber, length, beginLocation);
                    try {
                        wr.write(info);
                        wr.newLine();
                        wr.flush();
                        wr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
