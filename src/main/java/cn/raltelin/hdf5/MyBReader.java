/*
 * Splits an input file into line chunks for worker threads and reads back the temp files they
 * fill. Both reader overloads empty temp.txt and store a line total in t1, which CompletionThreed
 * uses to size its wait. A reader call must therefore come before the workers start and before
 * CompletionThreed. The readTemp methods return the lines of temp.txt or temp1.txt as they stand
 * at the time of the call.
 */
package cn.raltelin.hdf5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MyBReader {
    /**
     * t1 is set by the last reader call: the requested count for the three-argument form, or the
     * file's line count for the two-argument form.
     */
    static int t1 = 0;
    public static List<List<String>> reader(String path, int threadNumber,int number) throws IOException {
        //读取文件
        BufferedReader br = new BufferedReader(new FileReader(path));
        String line = br.readLine();
        int flag = 1;
        int count = 0;
        // Integer division sets the chunk size: 100 lines over 5 threads gives 20. Uneven totals
        // leave an extra short chunk: 10 over 3 gives 3, 3, 3, 1, which is four chunks. If number
        // is below threadNumber the size is 0 and each line becomes its own chunk; a threadNumber
        // of 0 throws ArithmeticException.
        int linesPerThread = number / threadNumber;
        List<List<String>> list0 = new ArrayList<>();
        List<String> list = new ArrayList<>();
        while (count != number && line != null)
        {
            // flag counts the lines in the open chunk, and the line that reaches linesPerThread
            // closes it.
            if (flag < linesPerThread)
            {
                list.add(line);
                flag++;
            }
            else
            {
                list.add(line);
                list0.add(list);
                list = new ArrayList<>();
                flag = 1;
            }
            count++;
            line = br.readLine();

        }
        // A partly filled last chunk, from uneven division or an early end of file, is still
        // returned.
        if (!list.isEmpty())
        {
            list0.add(list);
        }
        br.close();
        // t1 takes the requested number even when the file held fewer lines.
        t1 = number;
        // Opening without append truncates temp.txt, so output from an earlier run is dropped.
        BufferedWriter wr1 = new BufferedWriter(new FileWriter("temp.txt"));
        wr1.close();
        return list0;
    }
    public static List<List<String>> reader(String path, int threadNumber) throws IOException {
        //读取文件
        BufferedReader br = new BufferedReader(new FileReader(path));
        String line = br.readLine();
        // The file is read twice: once to count its lines and once to chunk them.
        int number = countLines(path);
        int flag = 1;
        int linesPerThread = number / threadNumber;
        List<List<String>> list0 = new ArrayList<>();
        List<String> list = new ArrayList<>();
        while (line != null)
        {
            if (flag < linesPerThread)
            {
                list.add(line);
                flag++;
            }
            else
            {
                list.add(line);
                list0.add(list);
                list = new ArrayList<>();
                flag = 1;
            }
            line = br.readLine();
        }
        if (!list.isEmpty())
        {
            list0.add(list);
        }
        br.close();
        t1 = number;
        BufferedWriter wr1 = new BufferedWriter(new FileWriter("temp.txt"));
        wr1.close();
        return list0;
    }

    public static void CompletionThreed() throws InterruptedException {
        // The method waits 10 seconds, then 25 ms more per line when t1 exceeds 500. So t1 = 1000
        // waits 35 seconds in total, while t1 = 500 waits only 10.
        Thread.sleep(10000);
        if (t1 > 500)
        {
            for (int j = 0; j<t1;j++)
            {
               Thread.sleep(25);
            }
        }
        else return;
    }



    //将Temp文件读取并转化
    public static List<String> readTempWX() throws IOException {
        // Returns every line of temp.txt in file order; a missing file throws
        // FileNotFoundException.
        BufferedReader br = new BufferedReader(new FileReader("temp.txt"));
        String line = br.readLine();
        List<String> list = new ArrayList<>();
        while ( line != null)
        {
            list.add(line);
            line = br.readLine();
        }
        br.close();
        return list;
    }

    //将Temp文件读取并转化
    public static List<String> readTempLinux() throws IOException {
        // Reads temp.txt exactly as readTempWX does.
        BufferedReader br = new BufferedReader(new FileReader("temp.txt"));
        String line = br.readLine();
        List<String> list = new ArrayList<>();
        while ( line != null)
        {

            list.add(line);
            line = br.readLine();
        }
        br.close();
        return list;
    }

    //将Temp文件读取并转化
    public static List<String> readTempLinuxPool() throws IOException {
        // Reads temp1.txt, the file that the BatchQuery constructor empties.
        BufferedReader br = new BufferedReader(new FileReader("temp1.txt"));
        String line = br.readLine();
        List<String> list = new ArrayList<>();
        while ( line != null)
        {
            list.add(line);
            line = br.readLine();
        }
        br.close();
        return list;
    }

    public static List<String> readTempWXPool() throws IOException {
        // Reads temp1.txt exactly as readTempLinuxPool does.
        BufferedReader br = new BufferedReader(new FileReader("temp1.txt"));
        String line = br.readLine();
        List<String> list = new ArrayList<>();
        while ( line != null)
        {
            list.add(line);
            line = br.readLine();
        }
        br.close();
        return list;
    }
    //SAM文件的行数统计
    public static int countLines(String path) throws IOException
    {
        // Counts lines with a Scanner decoding UTF-8. An empty file gives 0, and a final newline
        // does not add an extra line.
        FileInputStream inputStream = new FileInputStream(path);
        Scanner sc = new Scanner(inputStream, "UTF-8");
        int flag = 0;
        while (sc.hasNextLine()) {
            sc.nextLine();
            flag++;
        }
        inputStream.close();
        sc.close();
        return  flag;
    }
}
