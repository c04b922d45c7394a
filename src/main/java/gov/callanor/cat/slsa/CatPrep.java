/*
 * Converts spectral-library entries from two source formats into XML files, one per input file,
 * using XStream. The constructor sets the input and output folders, which both converters share.
 * main runs the NEFDB conversion first and the Aster conversion second. Each converter reads an
 * entry with its reader and copies the fields onto a new MaterialSpectrum. It then writes that
 * object to the output folder under the input file's base name with an .xml extension.
 */
package gov.callanor.cat.slsa;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import gov.callanor.metadata.MetadataTableBuilder;
import gov.callanor.metadata.SpectralLibraryConstants;
import gov.callanor.metadata.dbreaders.AsterMaterialEntry;
import gov.callanor.metadata.dbreaders.AsterMaterialFileReader;
import gov.callanor.metadata.dbreaders.NEFDBMaterialEntry;
import gov.callanor.metadata.dbreaders.NEFDBMaterialFileReader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CatPrep
{
	protected File inputFolder;
	protected File outputFolder;

	public CatPrep(File inputFolder, File outputFolder)
	{
		this.inputFolder = inputFolder;
		this.outputFolder = outputFolder;
	}

	public static void main(String[] args)
	{
		if (args.length != 2)
		{
			System.out
					.println("need 2 arguments, [spectral db folder], [output folder]");
			System.exit(-1);
		}
		CatPrep prep = new CatPrep(new File(args[0]), new File(args[1]));
		
		// Any exception, even from a single file, ends the whole run, so a failure during the
		// NEFDB pass means no Aster files are converted.
		try	{
			prep.convertNEFDBFiles();
			prep.convertAsterFiles();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void convertAsterFiles() throws IOException
	{
		AsterMaterialFileReader reader = new AsterMaterialFileReader();
		List<File> fileList = new ArrayList<File>();
		MetadataTableBuilder.collectAsterFiles(inputFolder, fileList);
		// File ordering compares path names, so Aster files are processed in a repeatable order.
		Collections.sort(fileList);
		for (File file : fileList)
		{
			System.err.println("Reading: " + file.getAbsolutePath());
			AsterMaterialEntry info = reader.read(file, inputFolder);
			// The match is case-sensitive, and a skipped entry produces no XML file.
			if (info.yUnits.contains("Trans"))
			{
				System.out.println("throwing out " + info.yUnits + " for " + file.getName());
				continue;
			}
			MaterialSpectrum spec = new MaterialSpectrum();

			spec.setAdditionalDescription(info.additionalDescription);
			spec.setChemicalAnalysisOfMaterial(info.chemistry);
			spec.setConditionsOfSynthesis(info.conditionsOfSynthesis);
			spec.setDatabaseAdditionalInfoFile(info.additionalInfoFile);
			spec.setDatabaseFilename(info.filename);
			spec.setDatabaseName(info.database);
			spec.setMaterialClass(info.theClass);
			spec.setMaterialDescription(info.description);
			spec.setMaterialLocality(info.locality);
			spec.setMaterialName(info.name);
			spec.setMaterialOrigin(info.origin);
			spec.setMaterialSource(info.source);
			spec.setMaterialSubclass(info.subclass);
			spec.setMaterialType(info.type);
			// firstX and lastX may come in either order, so min and max give the range either way:
			// firstX 15.0 and lastX 0.4 become min 0.4 and max 15.0.
			spec.setMaxWavelength(Math.max(info.firstX, info.lastX));
			spec.setMeasurementType(info.measurementType);
			spec.setMicroprobeAnalysis(info.microprobeAnalysis);
			spec.setMineralDescription(info.mineral);
			spec.setMinWavelength(Math.min(info.firstX, info.lastX));
			// numberOfXValues is text, and a non-numeric value throws NumberFormatException, which
			// ends the run through main's catch.
			spec.setNumberOfDataPoints(Integer.parseInt(info.numberOfXValues));
			spec.setParticleSize(info.particleSize);
			spec.setPetrographicDescription(info.petrographicDescription);
			spec.setSampleNumber(info.sampleNumber);
			for (double[] datapoint : info.spectralData)
			{
				// This changes the reader's arrays in place, turning a y value of 45.0 into 0.45,
				// which the " scale 0 - 1" suffix on the y units then describes.
				datapoint[1] /= 100.0;
			}
			spec.setSpectralData(info.spectralData);
			spec.setSpectralDescription(info.spectralDescription);
			spec.setWavelengthRange(info.wavelengthRange);
			spec.setXrdAnalysis(info.xrdAnalysis);
			spec.setXUnits(info.xUnits);
			spec.setYUnits(info.yUnits + " scale 0 - 1");
			XStream xs = new XStream(new DomDriver());
			String filename = file.getName();
			// A name without a dot makes lastIndexOf return -1, and substring then throws;
			// "a.b.txt" becomes "a.b".
			filename = filename.substring(0, filename.lastIndexOf('.'));
			filename += ".xml";
			File outputFile = new File(outputFolder, filename);
			// FileWriter overwrites any existing file with the same name, and try-with-resources
			// closes the writer even if toXML throws.
			try (FileWriter writer = new FileWriter(outputFile))
			{
				xs.toXML(spec, writer);
			}
		}
	}

	private void convertNEFDBFiles() throws IOException
	{
		File nefdbDir = new File(inputFolder, SpectralLibraryConstants.NEFDB_SUBDIR);
		NEFDBMaterialFileReader nefdbReader = new NEFDBMaterialFileReader();
		
		// listFiles returns null when the folder is missing or unreadable, and Arrays.asList then
		// throws, so both subfolders must exist.
		File[] singleMatFiles = new File(nefdbDir, SpectralLibraryConstants.NEFDB_SINGLE_MATERIALS_SUBDIR).listFiles();
		File[] groupMatFiles = new File(nefdbDir, SpectralLibraryConstants.NEFDB_GROUP_MATERIALS_SUBDIR).listFiles();
		
		List <File>allMatFiles = new ArrayList <File>();
		// Group-material files are converted before single-material files, and within each folder
		// the order is whatever listFiles returns.
		allMatFiles.addAll(Arrays.asList(groupMatFiles));
		allMatFiles.addAll(Arrays.asList(singleMatFiles));
		
		for (File file: allMatFiles)
		{
			System.out.println("Reading: " + file.getAbsolutePath());
			NEFDBMaterialEntry info = nefdbReader.read(file, inputFolder);
			MaterialSpectrum spec = new MaterialSpectrum();
			
			spec.setAdditionalDescription(info.description);
			spec.setDatabaseFilename(info.filename);
			spec.setDatabaseName("NEFDB");
			spec.setMaterialClass(info.theClass);
			spec.setMaterialDescription(info.description);
			spec.setMaterialName(info.name);
			spec.setMaterialOrigin(info.origin);
			spec.setMaterialSubclass(info.subclass);
			spec.setMaterialType(info.type);
			spec.setMaxReflectance(info.maxReflectance);
			spec.setMaxWavelength(info.maxX);
			spec.setMinReflectance(info.minReflectance);
			spec.setMinWavelength(info.minX);
			spec.setModel(info.model);
			// The point count comes from the parsed pairs, not from a header value.
			spec.setNumberOfDataPoints(info.xyPairs.size());
			spec.setSampleNumber(info.sampleNo);
			spec.setSpectralData(info.xyPairs);
			spec.setSpectralDescription(info.spectralAnalysis);
			spec.setSurfaceRoughness(info.surfaceRoughness);
			spec.setTotalHemiEmission(info.totalHemiEmission);
			spec.setWavelengthRange(info.wavelengthRange);
			// The unit labels here are fixed strings, whatever the source file states.
			spec.setXUnits("Wavelength (micrometers)");
			spec.setYUnits("Reflectance (percent)  scale 0 - 1");
			XStream xs = new XStream(new DomDriver());
			String filename = file.getName();
			filename = filename.substring(0, filename.lastIndexOf('.'));
			filename += ".xml";
			File outputFile = new File (outputFolder, filename);
			try (FileWriter writer = new FileWriter(outputFile))
			{
				xs.toXML(spec, writer);
			}
		}		
	}

}
