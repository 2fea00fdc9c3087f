/*
 * Reads one chromosome string from an HDF5 file and cuts out the window the query sequence covers.
 * It turns StringCompare's result map into text, or returns "0" when the map is empty.
 */
package cn.raltelin.hdf5;

import ch.systemsx.cisd.hdf5.HDF5Factory;
import ch.systemsx.cisd.hdf5.IHDF5Reader;

import cn.raltelin.utils.StringCompare;

import java.util.Map;

public class HDF5Select {
    /**查询类，在传进来的路径中打开相应的HDF5在进行比对*/
    public String select(String hdf5Path,String sequence,String chromosomeNumber,int length,int beginLocation)
    {

        IHDF5Reader reader = HDF5Factory.openForReading(hdf5Path);
        String chromosome = reader.readString(chromosomeNumber);
        // beginLocation is 1-based: begin 3 with length 4 takes characters 3 to 6 (indices 2 to
        // 5). The window must fit inside the chromosome, or substring throws.
        String fatherTaxa = chromosome.substring(beginLocation - 1 , beginLocation + length - 1);
        Map<Integer,String> mapNot = StringCompare.compare(fatherTaxa,sequence);
        String s = "";
        if (mapNot.size() == 0)
        {
            reader.close();
            return "0";
        }
        else
        {
            for (Integer key : mapNot.keySet())
            {
                // Entries are joined as key, tab, value, tab, leaving a trailing tab.
                s = s + key + "\t" + mapNot.get(key) + "\t";
            }
        }
        reader.close();
        return s;
    }
}
