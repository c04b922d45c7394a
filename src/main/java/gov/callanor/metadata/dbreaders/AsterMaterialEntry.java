/*
 * Plain holder for one spectral library sample, filled by AsterMaterialFileReader with header
 * fields from the sample file, its spectral pairs and the optional sections of an ancillary text
 * file.
 */
package gov.callanor.metadata.dbreaders;

import java.util.ArrayList;
import java.util.List;

public class AsterMaterialEntry {

	/**
	 * Path relative to the base directory, starting with a separator.
	 */
	public String filename;

	public String database;

	public String name;

	public String type;

	public String theClass;

	public String subclass;

	public String particleSize;

	public String sampleNumber;

	public String owner;

	public String wavelengthRange;

	public String origin;

	public String description;

	public String measurementType;

	public String xUnits;

	public String yUnits;

	public double firstX;

	public double lastX;

	public String numberOfXValues;

	public String additionalInfoFile;
	
	/**
	 * Each element is an {x, y} pair, and the reader sorts them by x in descending order.
	 */
	public List<double[]> spectralData = new ArrayList<double[]>();

	public String additionalDescription;

	public String chemistry;

	public String source;

	public String locality;

	public String composition;

	public String mineral;

	public String xrdAnalysis;

	public String conditionsOfSynthesis;

	public String clayMineralogy;

	public String coarseMineralogy;

	public String spectralDescription;

	public String petrographicDescription;

	public String microprobeAnalysis;
}
