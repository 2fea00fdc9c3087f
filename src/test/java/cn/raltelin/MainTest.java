/*
 * Builds a small FASTA and three SAM samples in a temporary folder, then runs every Main
 * subcommand once in runJobs. The order is convert, scan, pretreat, final, compress, uncompress,
 * then the four select jobs, because each job reads files the earlier ones wrote under HDF5/. The
 * tests only inspect those outputs through the shared hdf5 path, and never rerun the jobs, except
 * the final failure and usage checks.
 */
package cn.raltelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ch.systemsx.cisd.hdf5.HDF5Factory;
import ch.systemsx.cisd.hdf5.IHDF5Reader;
import cn.raltelin.hdf5.HDF5Convert;

public class MainTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept apart so the stored Chr2 string can be compared exactly.
	 */
	static final String CHR2 = "TTGGCCAATTGGCCAATTGGCCAATTGGCCAATTGGCCAA";
	/**
	 * Chr1 has a description and spans two lines, and X has no trailing newline, so convert must
	 * join lines and cut names at the first space.
	 */
	static final String FASTA = ">Chr1 first\nACGTACGTACGTACGTACGT\nACGTACGTACGTACGTACGT\n>Chr2\n" + CHR2 + "\n>X\nACGTACGT";
	static String hdf5;

	static void write(File file, String text) throws IOException {
		FileWriter wr = new FileWriter(file);
		wr.write(text);
		wr.close();
	}

	/**
	 * A SAM record with the chromosome in column 3, the position in column 4, MAPQ in column 5 and
	 * the read in column 10.
	 */
	static String read(String chromosome, int pos, int mapq, String sequence) {
		return "r\t0\t" + chromosome + "\t" + pos + "\t" + mapq + "\t*\t*\t0\t0\t" + sequence + "\t*\n";
	}

	// 每个样本：头行、一条有差异的read、一条未比对的read、一条MAPQ低于score的read
	static void sam(File folder, String name, String reads) throws IOException {
		write(new File(folder, name + ".sam"), "@HD\tVN:1.6\n" + reads + read("*", 0, 0, "ACGT") + read("Chr1", 21, 5, "TTTTTT"));
	}

	static List<String> lines(String name) throws IOException {
		return Files.readAllLines(new File(hdf5 + name).toPath());
	}

	/**
	 * Returns the first line whose first tab field is rs, or null.
	 */
	static String row(String name, String rs) throws IOException {
		for (String line : lines(name)) {
			if (line.startsWith(rs + "\t")) {
				return line;
			}
		}
		return null;
	}

	@BeforeClass
	public static void runJobs() throws Exception {
		File root = folder.getRoot();
		File fasta = new File(root, "ref.fa");
		write(fasta, FASTA);
		File samFolder = folder.newFolder("sam");
		// Against Chr1, maize differs at 5 (G for A), rice at 10 (T for C), and wheat as maize
		// plus Chr2 at 2 (A for T).
		sam(samFolder, "maize", read("Chr1", 1, 60, "ACGTGCGTAC"));
		sam(samFolder, "rice", read("Chr1", 3, 60, "GTACGTAT"));
		sam(samFolder, "wheat", read("Chr1", 1, 60, "ACGTGCGTAC") + read("Chr2", 1, 60, "TAGGCCAATT"));
		hdf5 = root + File.separator + "HDF5" + File.separator;
		String gz = hdf5 + "mid.gz";
		// Score 20 drops each sample's MAPQ-5 read at Chr1 21.
		String[][] jobs = { { "convert", fasta.getPath(), root + File.separator },
				{ "scan", samFolder.getPath(), hdf5 + "ChromosomeName.txt", hdf5 + "ref.h5", "20" },
				{ "pretreat", hdf5 + "SourceData" + File.separator, hdf5 + "SourceData2" },
				{ "final", hdf5 + "mid.txt", hdf5 + "SourceData2" }, { "compress", hdf5 + "mid.txt", gz },
				{ "uncompress", gz, hdf5 + "mid2.txt" }, { "all", gz, "3" }, { "row", gz, "2" },
				{ "line", gz, "1,3" }, { "rowline", gz, "1-2", "2" } };
		for (String[] job : jobs) {
			Main.main(job);
		}
	}

	@Test
	public void convertWritesEachChromosome() throws Exception {
		IHDF5Reader reader = HDF5Factory.openForReading(hdf5 + "ref.h5");
		assertEquals(CHR2, reader.readString("Chr2"));
		assertEquals("ACGTACGT", reader.readString("X"));
		reader.close();
		// Chromosomes are numbered in FASTA order; these numbers name the SourceData folders.
		assertEquals(Arrays.asList("1\tChr1", "2\tChr2", "3\tX"), lines("ChromosomeName.txt"));
		assertTrue(new File(hdf5 + "SourceData" + File.separator + "2").isDirectory());
		File fasta = new File(folder.getRoot(), "ref.fa");
		assertEquals(FASTA, new String(Files.readAllBytes(fasta.toPath())));
		// The older converter must store the same datasets from the unchanged FASTA.
		new HDF5Convert().hdf5Conert(fasta.getPath(), folder.getRoot() + File.separator + "old.h5");
		reader = HDF5Factory.openForReading(folder.getRoot() + File.separator + "old.h5");
		assertEquals("ACGTACGT", reader.readString("X"));
		reader.close();
	}

	@Test
	public void scanKeepsMappedReadsFromScoreOn() throws Exception {
		// The unmapped and low-MAPQ reads leave no lines.
		assertEquals(Arrays.asList("Chr1\t5\tG\tA"), lines("SourceData/1/maize.txt"));
		// The file exists but is empty for a chromosome the sample never hit.
		assertEquals(Arrays.asList(), lines("SourceData/2/maize.txt"));
		assertEquals(Arrays.asList("Chr2\t2\tA\tT"), lines("SourceData/2/wheat.txt"));
		assertEquals(Arrays.asList("1\tmaize", "2\trice", "3\twheat"), lines("samMapping.txt"));
	}

	@Test
	public void pretreatSortsAllSamplesByPosition() throws Exception {
		// Samples are tagged by 0-based index (maize 0, rice 1, wheat 2), while samMapping numbers
		// them from 1.
		assertEquals(Arrays.asList("Chr1\t5\tG\tA\t0", "Chr1\t5\tG\tA\t2", "Chr1\t10\tT\tC\t1"), lines("SourceData2/1.txt"));
	}

	@Test
	public void finalWritesOneLineASnp() throws Exception {
		List<String> mid = lines("mid.txt");
		// Sorted first because only the content of mid.txt is checked, not its order.
		Collections.sort(mid);
		assertEquals(Arrays.asList("1_10 T/C/ 1 10 CTC", "1_5 A/G/ 1 5 GAG", "2_2 A/T/ 2 2 TTA"), mid);
		try {
			// Running final against a missing folder must raise FileNotFoundException.
			Main.main(new String[] { "final", hdf5 + "mid.txt", folder.getRoot() + File.separator + "none" });
			fail();
		} catch (FileNotFoundException e) {
		}
	}

	@Test
	public void compressWritesGzipOfMid() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(hdf5 + "mid.gz"))));
		List<String> list = new ArrayList<String>();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			list.add(line);
		}
		in.close();
		assertEquals(lines("mid.txt"), list);
	}

	@Test
	public void uncompressGivesMidAgain() throws Exception {
		assertEquals(lines("mid.txt"), lines("mid2.txt"));
	}

	@Test
	public void allShowsEachSampleUnderItsName() throws Exception {
		// The header ends with the sample names in samMapping order.
		assertTrue(lines("ALLINFO.txt").get(0).endsWith("\tmaize\trice\twheat\t"));
		// At 1_5, maize and wheat carry G while rice keeps the reference A.
		assertTrue(row("ALLINFO.txt", "1_5").endsWith("\t G\tA\tG\t"));
		assertTrue(row("ALLINFO.txt", "1_10").endsWith("\t C\tT\tC\t"));
		assertTrue(row("ALLINFO.txt", "2_2").endsWith("\t T\tT\tA\t"));
	}

	@Test
	public void rowKeepsThoseSnps() throws Exception {
		// "row" with 2 keeps the header and the second mid.txt line.
		List<String> table = lines("ALLINFOBYROW.txt");
		assertEquals(2, table.size());
		assertTrue(table.get(1).startsWith(lines("mid.txt").get(1).split(" ")[0] + "\t"));
	}

	@Test
	public void lineKeepsThoseSamples() throws Exception {
		// "line" with 1,3 keeps maize and wheat only.
		assertTrue(lines("ALLINFOBYLINE.txt").get(0).endsWith("\tmaize\twheat\t\tNUMBER"));
		assertTrue(row("ALLINFOBYLINE.txt", "1_10").endsWith("\t C\tC\t"));
		assertTrue(row("ALLINFOBYLINE.txt", "2_2").endsWith("\t T\tA\t"));
	}

	@Test
	public void rowlineKeepsThoseSnpsAndSamples() throws Exception {
		List<String> table = lines("ALLINFOByRowANDline.txt");
		List<String> mid = lines("mid.txt");
		// "1-2" keeps the first two mid.txt lines, and sample 2 (rice) is the character at index 1
		// of each genotype string.
		assertTrue(table.get(0).endsWith("\trice\t\tNUMBER"));
		assertEquals(3, table.size());
		for (int i = 1; i <= 2; i++) {
			String[] snp = mid.get(i - 1).split(" ");
			assertTrue(table.get(i).startsWith(snp[0] + "\t"));
			assertTrue(table.get(i).endsWith("\t " + snp[4].charAt(1) + "\t"));
		}
	}

	@Test
	public void unknownWordPrintsUsage() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is swapped out to capture the usage text, then restored.
		System.setOut(new PrintStream(out));
		Main.main(new String[] { "merge" });
		System.setOut(stdout);
		assertTrue(out.toString().startsWith("usage: "));
	}
}
