/*
 * Writes each listed material's spectrum as three lines: its path relative to the database base
 * directory, then its x values, then its y values. The x and y values are tab-separated and stay
 * in the order the reader returned them. ASTER files are recognised by path prefix; all others are
 * read as NEFDB, using the full-resolution pairs when there are any.
 */
package gov.callanor.metadata;

import gov.callanor.metadata.dbreaders.AsterMaterialEntry;
import gov.callanor.metadata.dbreaders.AsterMaterialFileReader;
import gov.callanor.metadata.dbreaders.NEFDBMaterialEntry;
import gov.callanor.metadata.dbreaders.NEFDBMaterialFileReader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class SimpleDataTableBuilder extends AbstractDataTableBuilder
{
		
	public static void main(String[] args) throws IOException
	{
		SimpleDataTableBuilder tableBuilder = new SimpleDataTableBuilder();
		tableBuilder.go(args);
	}
	
	

	protected void writeTable(List<File> allMatFiles, PrintWriter writer,
			String asterBaseDirPath, File asterBaseDir, File databaseBaseDirectory) throws IOException
	{
	
		NEFDBMaterialFileReader nefReader = new NEFDBMaterialFileReader();
		AsterMaterialFileReader asterReader = new AsterMaterialFileReader();
		
		for(File file : allMatFiles)
		{
			
			List<double[]> dataPoints = null;
			if(file.getAbsolutePath().startsWith(asterBaseDirPath))
			{
				AsterMaterialEntry asterInfo = asterReader.read(file, databaseBaseDirectory);				
				dataPoints = asterInfo.spectralData;
			}
			else
			{
				NEFDBMaterialEntry nefInfo = nefReader.read(file, databaseBaseDirectory);
				dataPoints = nefInfo.fullResolutionXYPairs.size() > 0
							? nefInfo.fullResolutionXYPairs 
							: nefInfo.xyPairs;
			}
			
			System.err.println("Writing row for file: " + file.getAbsolutePath());
			
			// write file name, then x-values
			writer.println(file.getAbsolutePath().substring(databaseBaseDirectory.getAbsolutePath().length()));
			int numDataPoints = dataPoints.size();
			// Tabs go only between values, so a line has no trailing tab, and an empty spectrum
			// leaves a blank line.
			for(int i = 0; i < numDataPoints; i++)
			{
				double[] dataPoint = dataPoints.get(i);
				
				writer.print(dataPoint[0]);
				if(i < numDataPoints - 1)
					writer.print('\t');
			}
			
			writer.println();
			
			// write y-values
			for(int i = 0; i < numDataPoints; i++)
			{
				double[] dataPoint = dataPoints.get(i);
				
				writer.print(dataPoint[1]);
				if(i < numDataPoints - 1)
					writer.print('\t');
			}
			
			writer.println();		
		}
	}

}
