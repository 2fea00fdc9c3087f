/*
 * A Runnable that reads one chromosome string from an HDF5 file, cuts length bases starting at the
 * 1-based beginLocation, and appends "chromosome, begin, sequence" as a tab-separated line to
 * temp1.txt in the working directory.
 */
package cn.raltelin.hdf5;

import ch.systemsx.cisd.hdf5.HDF5Factory;
import ch.systemsx.cisd.hdf5.IHDF5Reader;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class ThreadHDF5 implements Runnable
{
    /**
     * Kept as strings and parsed only in run, so bad numbers throw inside the worker thread.
     */
    private String HDF5Path;
    private String chromosomeNumber;
    private String beginLocation;
    private String length;

    public ThreadHDF5(String HDF5Path, String chromosomeNumber, String beginLocation, String length)
    {
        this.HDF5Path = HDF5Path;
        this.chromosomeNumber = chromosomeNumber;
        this.beginLocation = beginLocation;
        this.length = length;
    }

    /** 读取染色体从beginLocation开始的length个碱基，追加到temp1.txt */
    @Override
    public void run()
    {
        IHDF5Reader reader = HDF5Factory.openForReading(HDF5Path);
        int begin = Integer.parseInt(beginLocation);
        // The start is 1-based, e.g. begin 48912 and length 2000 give substring(48911, 50911).
        String sequence = reader.readString(chromosomeNumber).substring(begin - 1, begin - 1 + Integer.parseInt(length));
        reader.close();
        // The reader is closed before this lock, so HDF5 reads can overlap. The class-wide lock
        // makes appends from all instances one at a time, so their lines do not interleave.
        synchronized (ThreadHDF5.class)
        {
            try
            {
                BufferedWriter wr = new BufferedWriter(new FileWriter("temp1.txt", true));
                wr.write(chromosomeNumber + "\t" + beginLocation + "\t" + sequence);
                wr.newLine();
                wr.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
