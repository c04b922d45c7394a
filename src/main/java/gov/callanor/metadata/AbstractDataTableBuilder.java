/*
 * Drives the command-line data table tools. go checks for three arguments and reads the metadata
 * table to get each material file under the database base directory. It then opens the output file
 * and hands the list to the subclass's writeTable. The ASTER directory is worked out here so that
 * subclasses can tell ASTER files from NEFDB files by path prefix.
 */
package gov.callanor.metadata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataTableBuilder implements SpectralLibraryConstants
{	
	protected void printUsage()
	{
		System.err.println("USAGE: java -cp spectrallib.jar " 
				+ getClass().getName()
				+ " <database base directory> <input metadata table> <output data table>");
		
		System.err.println("\t <database base directory> - e.g. D:\\SpectralDB");
		System.err.println("\t <input metadata table> - the file containing the metadata table");
		System.err.println("\t <output data table> - the file containing the output data");
	}
	
	public void go(String[] args) throws IOException
	{
		// Any argument count other than three prints the usage and ends the JVM with status -1, so
		// nothing below runs.
		if(args.length != 3)
		{
			printUsage();
			System.exit(-1);
		}
		
		File databaseBaseDirectory = new File(args[0]);
		File metadataTableFile = new File(args[1]);
		File outputFile = new File(args[2]);
		
		File asterBaseDir = new File(databaseBaseDirectory, ASTER_SUBDIR);
		String asterBaseDirPath = asterBaseDir.getAbsolutePath();
		
		List<File> allMatFiles 
			= createListOfMaterialFiles(metadataTableFile, databaseBaseDirectory);
		
		
		PrintWriter writer = new PrintWriter(new FileWriter(outputFile));
		writeTable(allMatFiles, writer, asterBaseDirPath, asterBaseDir, databaseBaseDirectory);
		writer.close();
		
		
	}
	
	protected abstract void writeTable(List<File> allMatFiles,
			PrintWriter writer, String asterBaseDirPath,
			File asterBaseDir, File databaseBaseDirectory)
		throws IOException;

	/**
	 * Takes the text before the first tab of each line after the header as a path relative to
	 * databaseBaseDir, as in the table MetadataTableBuilder writes with Filename as its first
	 * column. Lines with no tab are skipped, and an empty file yields an empty list.
	 */
	public List<File> createListOfMaterialFiles(File metadataTable,
			File databaseBaseDir) throws IOException
		{
			List<File> allMatFiles = new ArrayList<File>();
			
			BufferedReader reader = new BufferedReader(new FileReader(metadataTable));
			reader.readLine(); // Skip header
			
			String line = null;
			while((line = reader.readLine()) != null)
			{
				int tabIndex = line.indexOf("\t");
				if(tabIndex != -1)
				{
					String filename = line.substring(0, tabIndex);
					allMatFiles.add(new File(databaseBaseDir, filename));
				}
			}
			reader.close();
			
			return allMatFiles;
		}
}
