/*
 * Takes the HDF5 path as args[0] and a tab-separated input file as args[1]. It launches five fixed
 * BatchQuery tasks and splits the first 100 lines of args[1] into five chunks of 20 for MyThread
 * workers. It then waits for the workers and prints how many lines temp.txt holds.
 */
package cn.raltelin.hdf5;

import java.util.ArrayList;
import java.util.List;

public class Main
{

    public static void main(String[] args) throws Exception
    {

        BatchQuery batchQuery = new BatchQuery(args[0]);
        List<String> list = new ArrayList<>();
        list.add("Chr1,48912,2000");
        list.add("Chr2,48912,2000");
        list.add("Chr3,48912,2000");
        list.add("Chr4,48912,2000");
        list.add("Chr5,48912,2000");
        batchQuery.batchQuery(list);
        // This call must come before the workers start, because reader empties the temp.txt they
        // append to.
        List<List<String>> list0 = MyBReader.reader(args[1],5,100);

        MyThread[] myThreads = new MyThread[list0.size()];
        for (int i = 0 ; i<list0.size();i++)
        {
            MyThread myThread = new MyThread(list0.get(i),args[0]);
            myThread.start();
            myThreads[i] = myThread;
        }

        try {
            // The BatchQuery threads are never joined; only the MyThread workers are awaited.
            Thread.sleep(10000);
            for (MyThread myThread : myThreads)
            {
                myThread.join();
            }
            List<String> listInfo = MyBReader.readTempWX();
            System.out.println(listInfo.size());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }
}
