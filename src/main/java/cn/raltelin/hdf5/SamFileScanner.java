/*
 * Turns aligned reads in a SAM file into per-chromosome lists of bases that differ from the
 * reference, then merges those lists into one line per position. firstScan uses a tab-separated
 * chromosome name file (folder key, chromosome name) to open one writer per chromosome. It checks
 * each read against the HDF5 reference through HDF5Select. secondTreatment tags each line with a
 * sample index. secondScanner then needs the tagged lines grouped by position, and uses the index
 * to place each sample's base in a genotype string.
 */
package cn.raltelin.hdf5;

import cn.raltelin.utils.AlleleCompare;
import cn.raltelin.utils.FileNameUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SamFileScanner
{
    /**
     * Shared by every firstScan call; each read is looked up through it.
     */
    private HDF5Select hdf5Select = new HDF5Select();

    /** 扫描sam文件，把与参考序列不同的碱基按染色体写入SourceData/k/样本名.txt */
    public void firstScan(File samFile, String ChromosomeNamePath, String H5, int score) throws IOException
    {
        // SourceData sits beside the name file, e.g. HDF5/ChromosomeName.txt gives
        // HDF5/SourceData/.
        String sourceData = new File(ChromosomeNamePath).getAbsoluteFile().getParent() + File.separator + "SourceData" + File.separator;
        String samName = FileNameUtil.deleteSuffixName(samFile.getName());
        Map<String, BufferedWriter> map = new HashMap<String, BufferedWriter>();
        BufferedReader br = new BufferedReader(new FileReader(ChromosomeNamePath));
        String line;
        while ((line = br.readLine()) != null)
        {
            String[] strArray = line.split("\t");
            File fold = new File(sourceData + strArray[0]);
            fold.mkdirs();
            // Keyed by the chromosome name, so SAM column 3 can find its writer. The file lives in
            // the numbered folder, e.g. line "1\tChr1" gives SourceData/1/sample.txt, created even
            // if no read lands there.
            map.put(strArray[1], new BufferedWriter(new FileWriter(new File(fold, samName + ".txt"))));
        }
        br.close();

        br = new BufferedReader(new FileReader(samFile));
        while ((line = br.readLine()) != null)
        {
            if (line.startsWith("@"))
            {
                continue;
            }
            String[] strArray = line.split("\t");
            BufferedWriter wr = map.get(strArray[2]);
            // Skips reads whose chromosome is not in the name file (such as "*"), and reads whose
            // MAPQ in column 5 is below score.
            if (wr == null || Integer.parseInt(strArray[4]) < score)
            {
                continue;
            }
            String sequence = strArray[9];
            int beginLocation = Integer.parseInt(strArray[3]);
            String info = hdf5Select.select(H5, sequence, strArray[2], sequence.length(), beginLocation);
            // "0" means the read matches the reference; otherwise the answer is tab-separated
            // triples of offset and two bases.
            if (info.equals("0"))
            {
                continue;
            }
            String[] infoArray = info.split("\t");
            for (int i = 0; i + 2 < infoArray.length; i += 3)
            {
                // The offset is added to the 1-based start, e.g. read ACGTGCGTAC at 1 against
                // ACGTACGTAC gives offset 4, written as "Chr1 5 G A".
                wr.write(strArray[2] + "\t" + (beginLocation + Integer.parseInt(infoArray[i])) + "\t" + infoArray[i + 1] + "\t" + infoArray[i + 2]);
                wr.newLine();
            }
        }
        br.close();
        for (BufferedWriter wr : map.values())
        {
            wr.close();
        }
    }

    /** 每行末尾加上样本序号i后加入list */
    public void secondTreatment(File file, List<String> list, int i) throws IOException
    {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        while ((line = br.readLine()) != null)
        {
            // The index becomes the fifth column, which secondScanner uses as the slot in the
            // genotype array, so it must be below that call's size.
            list.add(line + "\t" + i);
        }
        br.close();
    }

    /** 同一位置的所有行合并为mid文件的一行，没有差异的样本取参考碱基 */
    public void secondScanner(File file, BufferedWriter wr, int size, String chromosome) throws IOException
    {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line = br.readLine();
        while (line != null)
        {
            String[] strArray = line.split("\t");
            String position = strArray[1];
            char[] genotype = new char[size];
            // Every sample starts with the reference base from column 4, so samples without a line
            // at this position keep it.
            Arrays.fill(genotype, strArray[3].charAt(0));
            // Consumes consecutive lines with the same position. Lines for one position that are
            // not adjacent end up as separate output lines.
            while (line != null && (strArray = line.split("\t"))[1].equals(position))
            {
                genotype[Integer.parseInt(strArray[4])] = strArray[2].charAt(0);
                line = br.readLine();
            }
            String genotypes = new String(genotype);
            // Writes "chr_pos alleles chr pos genotypes", e.g. rows "5 G A 0" and "5 G A 2" with
            // size 3 give AAA, then GAG, written as "1_5 A/G/ 1 5 GAG".
            wr.write(chromosome + "_" + position + " " + AlleleCompare.alleleCompare(genotypes) + " " + chromosome + " " + position + " " + genotypes);
            wr.newLine();
            wr.flush();
        }
        br.close();
    }
}
