/*
 * Runs a list of lookup tasks in parallel against one HDF5 path, one new thread per task; the
 * constructor empties temp1.txt first, so it starts empty before any task thread runs.
 */
package cn.raltelin.hdf5;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.List;

public class BatchQuery {
    /** 保存hdf5文件路径*/
    private String HDF5Path;

    public BatchQuery(String HDF5Path) throws Exception
    {
        this.HDF5Path = HDF5Path;
        BufferedWriter wr1 = new BufferedWriter(new FileWriter("temp1.txt"));
        wr1.close();
    }


    /** 根据参数数组array进行遍历查询
     *
     * @param arrayList 列表array有数据，为含有n个检索任务，每个元素为一个检索任务，
     *                 每个检索任务保存三个以逗号分隔的检索参数
     */
    public void batchQuery(List<String> arrayList)
    {
        //异步化
        Thread[] tarray = new Thread[arrayList.size()];
        for (int i=0;i<arrayList.size();i++)
        {
            // Each entry needs at least three comma-separated fields: "Chr1,48912,2000" gives
            // "Chr1", "48912" and "2000". An entry with fewer fields throws
            // ArrayIndexOutOfBoundsException before any thread starts.
            String[] strArray = arrayList.get(i).split(",");
            tarray[i] = new Thread(new ThreadHDF5(HDF5Path,strArray[0],strArray[1],strArray[2]));
        }
        // The threads are started but never joined, so the method returns while tasks may still be
        // running.
        for (int i = 0;i<arrayList.size();i++)
        {
            tarray[i].start();
        }
    }
}
