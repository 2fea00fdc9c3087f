/*
 * Builds five random 51000-base chromosomes, converts them to HDF5, and writes 100 reads copied
 * from them, the first with two changed bases. It then runs the hdf5 Main on the .h5 and SAM paths
 * while capturing standard output. The tests check what MyBReader reads back from the temporary
 * outputs, and how it batches a short SAM file.
 */
package cn.raltelin.hdf5;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static String[] chromosomes = new String[5];
    private static String twoDifferences;
    private static String printed;

    private static char other(char base)
    {
        // Returns a base that surely differs: A becomes C, anything else becomes A.
        return base == 'A' ? 'C' : 'A';
    }

    @BeforeClass
    public static void runQueries() throws Exception
    {
        // A fixed seed keeps the sequences and expected lines the same on every run.
        Random random = new Random(1);
        File fasta = folder.newFile("demo.fa");
        FileWriter wr = new FileWriter(fasta);
        for (int k = 0; k < 5; k++)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 51000; i++)
            {
                sb.append("ACGT".charAt(random.nextInt(4)));
            }
            chromosomes[k] = sb.toString();
            wr.write(">Chr" + (k + 1) + "\n" + chromosomes[k] + "\n");
        }
        wr.close();
        ConvertHDF5.convertToHDF5(fasta.getPath(), folder.getRoot() + File.separator);

        // 100条read，第一条在第1和第6位与参考序列不同
        File sam = folder.newFile("demo.sam");
        wr = new FileWriter(sam);
        for (int i = 0; i < 100; i++)
        {
            // Read i comes from chromosome i % 5 at 0-based offset i*100, matching SAM position
            // i*100+1; the last one ends at 9920, well inside 51000.
            char[] read = chromosomes[i % 5].substring(i * 100, i * 100 + 20).toCharArray();
            if (i == 0)
            {
                // The expected output for read 0, with differences at offsets 1 and 6, each as
                // changed base then reference base.
                twoDifferences = "1 " + other(read[0]) + "\t" + read[0] + " Chr1 6 " + other(read[5]) + "\t" + read[5] + " Chr1 ";
                read[0] = other(read[0]);
                read[5] = other(read[5]);
            }
            wr.write("r" + i + "\t0\tChr" + (i % 5 + 1) + "\t" + (i * 100 + 1) + "\t60\t20M\t*\t0\t0\t" + new String(read) + "\t*\n");
        }
        wr.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out));
        Main.main(new String[] {folder.getRoot() + File.separator + "HDF5" + File.separator + "demo.h5", sam.getPath()});
        System.setOut(stdout);
        printed = out.toString().trim();
    }

    @Test
    public void batchQueryWritesEachRegion() throws Exception
    {
        Set<String> expected = new HashSet<>();
        for (int k = 0; k < 5; k++)
        {
            // Every chromosome yields the 2000 bases from 1-based 48912; a set is used so thread
            // order does not matter.
            expected.add("Chr" + (k + 1) + "\t48912\t" + chromosomes[k].substring(48911, 50911));
        }
        assertEquals(expected, new HashSet<>(MyBReader.readTempLinuxPool()));
    }

    @Test
    public void threadsCompareEveryRead() throws Exception
    {
        // The printed count must equal the 100 reads.
        assertEquals("100", printed);
        List<String> list = MyBReader.readTempLinux();
        // The 99 unchanged reads each give "0".
        assertEquals(99, Collections.frequency(list, "0"));
        assertEquals(1, Collections.frequency(list, twoDifferences));
        File sam = folder.newFile("short.sam");
        FileWriter wr = new FileWriter(sam);
        wr.write("r0\n");
        wr.close();
        // A one-line file read with 5 and 100 comes back as a single batch holding that line.
        assertEquals(Arrays.asList(Arrays.asList("r0")), MyBReader.reader(sam.getPath(), 5, 100));
    }
}
