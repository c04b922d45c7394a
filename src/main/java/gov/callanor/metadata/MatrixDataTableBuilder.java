/*
 * Writes a matrix with one row per material file and one column per distinct x value found in any
 * of the files. A first pass reads every file to build the sorted union of x values, which becomes
 * the header. A second pass reads each file again and lines its points up against that union.
 * Files under the ASTER directory are read with the ASTER reader and all others with the NEFDB
 * reader, whose full-resolution pairs are used whenever there are any.
 */
package gov.callanor.metadata;

import gov.callanor.metadata.dbreaders.AsterMaterialEntry;
import gov.callanor.metadata.dbreaders.AsterMaterialFileReader;
import gov.callanor.metadata.dbreaders.NEFDBMaterialEntry;
import gov.callanor.metadata.dbreaders.NEFDBMaterialFileReader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds a data table where each column represents an x-value
 */
public class MatrixDataTableBuilder extends AbstractDataTableBuilder
{		
	/**
	 * Written in a cell whose x lies below the material's smallest x or above its largest;
	 * INSIDE_RANGE_NAN_VALUE marks an x within that span for which the material has no point.
	 */
	public static final int OUTSIDE_RANGE_NAN_VALUE = -999;
	public static final int INSIDE_RANGE_NAN_VALUE = -888;
	
	public static void main(String[] args) throws IOException
	{
		MatrixDataTableBuilder builder = new MatrixDataTableBuilder();
		builder.go(args);
	}
	
	
	protected void writeTable(List<File> allMatFiles, PrintWriter writer,
			String asterBaseDirPath, File asterBaseDir, File databaseBaseDirectory) throws IOException
	{
		System.err.println("Compiling list of all wavelengths");
		List<Double> allXValuesList 
			= collectAllXValuesList(allMatFiles, asterBaseDirPath, asterBaseDir);
		
		writeHeader(writer, allXValuesList);
		
		for(File file : allMatFiles)
		{
			System.err.println("Writing row for file: " + file.getAbsolutePath());
			writeRowForMaterial(writer, file, asterBaseDirPath, databaseBaseDirectory, allXValuesList);
		}
	}


	public List<Double> collectAllXValuesList(List<File> allMatFiles,
			String asterBaseDirPath, File baseDir) throws IOException
	{
		NEFDBMaterialFileReader nefReader = new NEFDBMaterialFileReader();
		AsterMaterialFileReader asterReader = new AsterMaterialFileReader();
		// A set of boxed Doubles keeps one copy of an x value that occurs in several files, so
		// each x gets exactly one header column.
		Set<Double> allXValues = new HashSet<Double>();
		for(File file : allMatFiles)
		{
			
			List<double[]> dataPoints = null;
			if(file.getAbsolutePath().startsWith(asterBaseDirPath))
			{
				AsterMaterialEntry asterInfo = asterReader.read(file, baseDir);				
				dataPoints = asterInfo.spectralData;
			}
			else
			{
				NEFDBMaterialEntry nefInfo = nefReader.read(file, baseDir);
				dataPoints = nefInfo.fullResolutionXYPairs.size() > 0
							? nefInfo.fullResolutionXYPairs 
							: nefInfo.xyPairs;
			}

			for(double[] xyPoint : dataPoints)
				allXValues.add(xyPoint[0]);
		}
		
		List<Double> allXValuesList = new ArrayList<Double>(allXValues);
		Collections.sort(allXValuesList);
		return allXValuesList;
	}


	public void writeHeader(PrintWriter writer, List<Double> allXValuesList)
			throws IOException
	{
		writer.print("Filename\t");
		for(double x : allXValuesList)
			writer.print(x + "\t"); 	

		writer.println();
	}

	public static void writeRowForMaterial(PrintWriter writer, File file,
			String asterBaseDirPath, File baseDir,
			List<Double> allXValuesList) throws IOException
	{
		NEFDBMaterialFileReader nefReader = new NEFDBMaterialFileReader();
		AsterMaterialFileReader asterReader = new AsterMaterialFileReader();
		
		
		// The first cell is the file path with the base directory's absolute path cut off the
		// front, so it keeps its leading separator.
		writer.print(file.getAbsolutePath().substring(baseDir.getAbsolutePath().length()) + "\t");
		List<double[]> dataPoints = null;
		if(file.getAbsolutePath().startsWith(asterBaseDirPath))
		{
			AsterMaterialEntry asterInfo = asterReader.read(file, baseDir);				
			dataPoints = asterInfo.spectralData;
		}
		else
		{
			NEFDBMaterialEntry nefInfo = nefReader.read(file, baseDir);
			dataPoints = nefInfo.fullResolutionXYPairs.size() > 0
						? nefInfo.fullResolutionXYPairs 
						: nefInfo.xyPairs;
		}
		

		// Sorts the points in place by ascending x, so the first and last points give the
		// material's range and the merge below can walk the data and the header in step.
		Collections.sort(dataPoints, new Comparator<double[]>() { public int compare(double[] d1, double[] d2) { 
						double diff = d2[0] - d1[0];
						if(diff > 0)
							return -1;
						else if(diff < 0)
							return 1;
						else
							return 0;	
					}
					});

		
		
		int dataIndex = 0;
		int allXIndex = 0;
		
		int numAllXes = allXValuesList.size();
		int numDataPoints = dataPoints.size();
		
		double minDataX = dataPoints.get(0)[0];
		double maxDataX = dataPoints.get(numDataPoints-1)[0];
		
		// Walks the sorted union once and moves to the next data point only when its x equals the
		// column's x. Example: columns 1, 2, 3, 4, 5 and points at 2 and 4 give -999, y(2), -888,
		// y(4), -999.
		while(allXIndex < numAllXes)
		{
			double x = allXValuesList.get(allXIndex);
			
			double[] xyPoint = null;
			double currentDataX = -1;
			if(dataIndex < numDataPoints)
			{
				xyPoint = dataPoints.get(dataIndex);
				currentDataX = xyPoint[0];
			}
									
			
			if(x < minDataX || x > maxDataX)
			{
				writer.print(OUTSIDE_RANGE_NAN_VALUE + "\t");
				allXIndex++;
			}
			else if(x == currentDataX)
			{				
				writer.print(xyPoint[1] + "\t");
				dataIndex++;
				allXIndex++;
			}
			else
			{
				writer.print(INSIDE_RANGE_NAN_VALUE + "\t");
				allXIndex++;
			}
			
			
			writer.flush();
									
		}
		writer.println();
	}
	
}
