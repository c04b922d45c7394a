/*
 * Builds the tab-separated metadata table, one row per spectrum file, from a database directory
 * holding ASTER and NEFDB data. main writes a 37-column header, then every ASTER row, then every
 * NEFDB row, all through one writer. Each row writer fills the same columns in header order and
 * leaves blanks for fields its database lacks. Any change to the header must therefore be mirrored
 * in both writeAsterRow and writeNEFDBLine. Every value passes through add, which collapses
 * whitespace and ends the value with a tab.
 */
package gov.callanor.metadata;

import gov.callanor.metadata.dbreaders.AsterMaterialEntry;
import gov.callanor.metadata.dbreaders.AsterMaterialFileReader;
import gov.callanor.metadata.dbreaders.NEFDBMaterialEntry;
import gov.callanor.metadata.dbreaders.NEFDBMaterialFileReader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MetadataTableBuilder implements SpectralLibraryConstants
{
	public static void main(String[] args) throws Exception
	{
		// Exactly two arguments are required, the database directory and the output file; with any
		// other count the JVM exits with -1.
		if(args.length != 2)
		{
			printUsage();
			System.exit(-1);
		}
		
		File databaseDir = new File(args[0]);
		File outputFile = new File(args[1]);
		
		PrintWriter writer = new PrintWriter(new FileWriter(outputFile));
		writeHeader(writer);
		
		writeASTERRows(writer, databaseDir);
		writeNEFDBRows(writer, databaseDir);		
		
		
		writer.close();
	}

	private static void printUsage()
	{
		System.err.println("USAGE: java -cp spectrallib.jar " + MetadataTableBuilder.class.getName() 
					 + " <database directory> <metadata output file>");
		
		System.err.println("\t <database directory> - e.g. D:\\SpectralDB");
		System.err.println("\t <metadata output file> - metadata output file");	
	}

	private static void writeHeader(PrintWriter writer) throws IOException
	{
		writer.print("Filename\tDatabase\tName\tType\tClass\tSubclass\t");
		writer.print("Model\tBulkCharacterization\tBulkModelled\t");
		writer.print("ParticleSize\tSampleNo\tOwner\tWavelengthRange\t");
		writer.print("Origin\tDescription\tMeasurement\tXUnits\tYUnits\t");
		writer.print("Min Wavelength\tMax Wavelength\tNumberOfXValues\t");
		writer.print("NumOfPics\tSurfaceRoughness\tTotalHemiEmis\tAdditionalInfo\t");
		writer.print("Additional Description\tChemistry\tSource\tLocality\tMineral\t");
		writer.print("XRD Analysis\tConditions of Synthesis\tClay Mineralogy\tCoarse Mineralogy\tSpectral Description\tPetrographic Description\tMicroprobe Analysis");
		writer.println();
		
	}

	private static void writeNEFDBRows(PrintWriter writer, File dbBaseDir) throws IOException
	{
		File nefdbBaseDir = new File(dbBaseDir, NEFDB_SUBDIR);
		NEFDBMaterialFileReader nefdbReader = new NEFDBMaterialFileReader();
		
		// Group materials are listed before single materials, each in whatever order listFiles
		// returns, without sorting.
		File[] singleMatFiles = new File(nefdbBaseDir, NEFDB_SINGLE_MATERIALS_SUBDIR).listFiles();
		File[] groupMatFiles = new File(nefdbBaseDir, NEFDB_GROUP_MATERIALS_SUBDIR).listFiles();
		
		List<File> allMatFiles = new ArrayList<File>();
		allMatFiles.addAll(Arrays.asList(groupMatFiles));
		allMatFiles.addAll(Arrays.asList(singleMatFiles));
		
		for(File file : allMatFiles)
		{
			System.err.println("Reading: " + file.getAbsolutePath());
			NEFDBMaterialEntry info = nefdbReader.read(file, dbBaseDir);
			writeNEFDBLine(writer, info);			
		}
	}

	
	/**
	 * Recursively walks dir and adds every plain file whose parent directory is named txt, at any
	 * depth. A directory that cannot be listed gives null from listFiles and is skipped.
	 */
	public static void collectAsterFiles(File dir, List<File> fileSet)
	{
		File[] files = dir.listFiles();
		if(files != null)
		{
			for(File file : files)
			{
				if(file.isDirectory())
				{
					collectAsterFiles(file, fileSet);
				}
				else if(dir.getName().equals("txt"))
				{
					fileSet.add(file);
				}
			}
		}
	}

	private static void writeASTERRows(PrintWriter writer, File dbBaseDir) throws IOException
	{		
		AsterMaterialFileReader reader = new AsterMaterialFileReader();
		
		List<File> fileList = new ArrayList<File>();
		// The walk starts at the database base directory itself, not at the ASTER subdirectory, so
		// any txt directory anywhere under it counts.
		collectAsterFiles(dbBaseDir, fileList);
		
		// Sorting by File's natural ordering, which compares path strings, fixes the row order
		// whatever order listFiles gave.
		Collections.sort(fileList);
				
		for(File file : fileList)
		{
			System.err.println("Reading: " + file.getAbsolutePath());
			AsterMaterialEntry info = reader.read(file, dbBaseDir);			
			writeAsterRow(writer, info);		
		}
	}

	private static void writeAsterRow(PrintWriter writer, AsterMaterialEntry info)
	{
		StringBuilder sb = new StringBuilder();
		add(sb, info.filename);
		add(sb, info.database);
		add(sb, info.name);
		add(sb, info.type);
		add(sb, info.theClass);
		add(sb, info.subclass);
		// These three blank cells fill the Model, BulkCharacterization and BulkModelled columns.
		sb.append('\t'); // Leave the Model column blank
		sb.append('\t');
		sb.append('\t');
		add(sb, info.particleSize);
		add(sb, info.sampleNumber);
		add(sb, info.owner);
		add(sb, info.wavelengthRange);
		add(sb, info.origin);
		add(sb, info.description);
		add(sb, info.measurementType);
		add(sb, info.xUnits);
		add(sb, info.yUnits);
		// Taking the min and max of the first and last x gives the range whichever direction the
		// spectrum runs in.
		add(sb, Math.min(info.firstX, info.lastX));
		add(sb, Math.max(info.firstX, info.lastX));
		add(sb, info.spectralData.size());
		add(sb, "0"); // Number of pictures is always 0
		sb.append('\t'); // Leave surface roughness blank
		sb.append('\t'); // Leave Total Hemi Emis blank
		
		add(sb, info.additionalInfoFile);
		add(sb, info.additionalDescription);
		add(sb, info.chemistry);
		add(sb, info.source);
		add(sb, info.locality);
		add(sb, info.mineral);
		add(sb, info.xrdAnalysis);
		add(sb, info.conditionsOfSynthesis);
		add(sb, info.clayMineralogy);
		add(sb, info.coarseMineralogy);
		add(sb, info.spectralDescription);
		add(sb, info.petrographicDescription);
		add(sb, info.microprobeAnalysis);
		
		writer.println(sb.toString());
		
	}

	private static void writeNEFDBLine(PrintWriter writer,
			NEFDBMaterialEntry info)
	{
		StringBuilder sb = new StringBuilder();
		
		add(sb, info.filename);
		add(sb, "NEFDB");
		add(sb, info.name);
		add(sb, info.type);
		add(sb, info.theClass);
		sb.append('\t'); // Leave subclass blank
		add(sb, info.model);
		add(sb, info.bulkCharacterization);
		add(sb, info.bulkPropertyModeled);
		sb.append('\t'); // Leave particle size blank
		add(sb, info.sampleNo);
		sb.append('\t'); // Leave Owner blank
		add(sb, info.wavelengthRange);
		add(sb, info.origin);
		add(sb, info.description);
		add(sb, "directional hemispherical reflectance (DHR)");
		add(sb, "microns"); // XUnits are always microns
		add(sb, "percent"); // Y Units are always % reflectance
		add(sb, info.minX);
		add(sb, info.maxX);
		
		// The count comes from xyPairs even when fullResolutionXYPairs holds points; the data
		// table builders use the full-resolution list in that case.
		add(sb, info.xyPairs.size());
		
		add(sb, info.numberOfImages);
		// A NaN roughness prints as an empty cell rather than the text NaN.
		add(sb, Double.isNaN(info.surfaceRoughness) ? "" : info.surfaceRoughness);
		add(sb, info.totalHemiEmission);
		
		// Leave the columns from AdditionalInfo to Coarse Mineralogy blank
		sb.append('\t');
		sb.append('\t');
		sb.append('\t');
		sb.append('\t');
		sb.append('\t');
		
		// These five blanks fill Mineral, XRD Analysis, Conditions of Synthesis, Clay Mineralogy
		// and Coarse Mineralogy, completing the ten described above.
		sb.append('\t');
		sb.append('\t');
		sb.append('\t');
		sb.append('\t');
		sb.append('\t');
		
		// The spectral analysis text fills the Spectral Description column.
		add(sb, info.spectralAnalysis);
		
		sb.append('\t'); // Leave petrographic description blank
		
		sb.append('\t'); // Leave microprobe analysis blank
		
		writer.println(sb.toString());
	}

	private static String normalizeWhitespace(String s)
	{	
		return s.replaceAll("\\s+", " ");
	}

	/**
	 * A null value gives an empty cell. Any run of whitespace, tabs and newlines included, becomes
	 * one space, so a value cannot add columns or lines; for example, a tab followed by a newline
	 * turns into a single space. Every field, the last one too, is followed by a tab.
	 */
	private static void add(StringBuilder sb, Object o)
	{
		sb.append(o == null ? "" : normalizeWhitespace(o.toString())).append('\t');
	}
}
