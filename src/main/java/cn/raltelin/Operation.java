/*
 * Runs a staged SAM-file pipeline that shares one SamFileScanner across its stages. firstOperation
 * scans each sorted file against the chromosome name file and HDF5 path, then appends a 1-based
 * index and file name per file to samMapping.txt beside the chromosome name file. pretreatment
 * collects records from each numbered folder through secondTreatment, sorts them with Compare and
 * writes one numbered text file per folder. finalOperation reads samMapping.txt from the parent of
 * SourceData2, so both stages must use the same directory. It then has the scanner write every
 * pretreated file into the mid file.
 */
package cn.raltelin;

import cn.raltelin.hdf5.ConvertHDF5;
import cn.raltelin.hdf5.SamFileScanner;
import cn.raltelin.utils.Compare;
import cn.raltelin.utils.FileNameUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Operation {
	
	
	SamFileScanner samScanner=new SamFileScanner();
	
	public   void convertHDF5(String fastaPath,String HDF5Path){
		ConvertHDF5.convertToHDF5(fastaPath,HDF5Path);
		
	}
	
 
	//扫描每个sam文件，并把序号与文件名的对应关系追加到samMapping.txt
	public  void firstOperation(String samFolderPath,String ChromosomeNamePath,String H5 ,int score){
		File f = new File(samFolderPath);
		File chromosomeNameFile=new File(ChromosomeNamePath);
		BufferedWriter mappingWriter=null;
		try {
			// Append mode keeps earlier mappings, so running again adds a second set of numbered
			// lines instead of replacing them.
			mappingWriter=new BufferedWriter(new FileWriter(new File(chromosomeNameFile.getAbsoluteFile().getParent()+File.separator+"samMapping.txt"),true));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		File[] fd = f.listFiles();
		// Sorting by path fixes the numbering: with b.sam and a.sam, index 1 goes to a.sam and 2
		// to b.sam. The order is lexicographic, so s10 comes before s2.
		Arrays.sort(fd);
		for (int i = 0; i < fd.length; i++) {
			try {
				// The mapping line is written only after firstScan returns, so a file whose scan
				// throws gets no line and its index is left out.
				samScanner.firstScan(fd[i], ChromosomeNamePath,H5,score);
				mappingWriter.write((i+1)+"\t");
				mappingWriter.write(FileNameUtil.fileName(fd[i].getName()));
				mappingWriter.newLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		try {
			mappingWriter.flush();
			mappingWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}

	
	public  void pretreatment(String SourceData,String SourceData2) throws Exception {
		
		Compare compare=new Compare();
		
		//读取SourceData文件夹下的所有文件夹 如1，2，3
		File[] chromosomeFolders=new File(SourceData).listFiles();
		 
		File fold=new File(SourceData2);
		fold.mkdirs();
		
		// Folders are opened by position as SourceData followed by 1..n, not by their listed
		// names, so SourceData needs a trailing separator.
		for (int k = 0; k < chromosomeFolders.length; k++) {
			//读取对应文件夹下的数据 如1文件夹
			File f=new File(SourceData+(k+1));		
			File[] fd=f.listFiles();
			Arrays.sort(fd);
			List<String> list=new ArrayList<String>();
			//k+1.txt
			BufferedWriter wr = new BufferedWriter(new FileWriter(new File(fold.getPath()+File.separator+(k+1)+".txt"),true));
			
			for (int i = 0; i < fd.length; i++) {
				// Each file is passed with its position in the sorted listing.
				samScanner.secondTreatment(fd[i], list, i);
			}
			
			//排序后写入
			Collections.sort(list, compare);
			for (String info : list) {
				wr.write(info);
				wr.newLine();
				wr.flush();
			}
			wr.close();
		}
		
	
	}
	
	public  void finalOperation(String midPath,String SourceData2) throws IOException {
	  
		//读取samMapping.txt中的序号与文件名
		Map map=samMappingUtil(new File(SourceData2).getParent()+File.separator+"samMapping.txt");
		
		//准备写入mid文件
		BufferedWriter wr = new BufferedWriter(new FileWriter(midPath,true));
		File f = new File(SourceData2);
		File[] fd = f.listFiles();
		for (int i = 0; i < fd.length; i++) {
			// The number of mapping entries is passed as the sample count.
			samScanner.secondScanner(fd[i], wr, map.size(),FileNameUtil.fileName(fd[i].getName()));
		}
		wr.close();

	}
	
	/**
	 * Each line must contain a tab: the first field becomes the key and the second the value. A
	 * line without a tab, including an empty one, throws. A repeated index keeps its last name.
	 */
	public Map<String, String> samMappingUtil(String samMappingPath) throws IOException{
		
		BufferedReader br=new BufferedReader(new FileReader(samMappingPath));
		 Map<String, String> map=new HashMap<String, String>();
		String line=br.readLine();
		while(line!=null){
			String[] strArray=line.split("\t");
			map.put(strArray[0], strArray[1]);
			line=br.readLine();
		}
		br.close();
		
		return map;
	}	

	
	
}
