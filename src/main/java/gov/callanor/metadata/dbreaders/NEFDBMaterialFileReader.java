/*
 * Parses one material file into an NEFDBMaterialEntry and combines it with sibling files found by
 * the same base name. read consumes the main file strictly in line order: sample number, a coded
 * description, fixed property rows, a reflectance list on an implied wavelength grid, then BDRF
 * sets with their pair lists and 8x8 matrices. Mismatched line or token counts throw. Afterwards
 * it loads the Descriptions text, which supplies name, type and class, counts images, and computes
 * the x range, preferring full-resolution pairs. parseValue turns the -777 marker into NaN
 * throughout.
 */
package gov.callanor.metadata.dbreaders;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class NEFDBMaterialFileReader {

	/**
	 * Sentinel held by minX and maxX until an x value replaces it.
	 */
	public static final double NOT_AVAILABLE = -999.0;

	/**
	 * These tables are indexed by single digits from the description line, so a digit past a
	 * table's end throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] NEFDB_WAVELENGTH_OPTIONS = {
			"none",
			"Visible",
			"Near IR",
			"Visible, Near IR",
			"Mid-wave",
			"Visible, Mid-wave",
			"Near IR, Mid-wave IR",
			"Visible, Near IR, Mid-wave IR"
	};

	public static final String[] NEFDB_MODEL_TYPE = {
			"Beard-Maxwell",
			"Fresnel",
			"Lambertian (pi test)",
			"Generic material"
	};

	public static final String[] BULK_OPTIONS = {
			"none",
			"Thermal",
			"Optical",
			"Thermal, Optical",
			"Radar",
			"Thermal, Radar",
			"Optical, Radar",
			"Thermal, Optical, Radar'"
	};

	private void populateFieldsUsingDescription(NEFDBMaterialEntry info) {
		// Extract description info from very long, delimited, string
		info.description = info.description.substring(info.description.indexOf(";") + 1);

		// Once the text through the first ';' is dropped, a ';' at index 5 marks a five-digit code
		// block; e.g. "31020;" gives "Visible, Near IR", bulk "none", model "Lambertian (pi test)"
		// and modeled "none", while the second digit is parsed but not kept.
		if (info.description.indexOf(';') == 5) {
			int wavelengthType = Integer.parseInt(info.description.charAt(0) + "");
			Integer.parseInt(info.description.charAt(1) + "");
			int bulkCharacterization = Integer.parseInt(info.description.charAt(2) + "");
			int modelType = Integer.parseInt(info.description.charAt(3) + "");
			int bulkModelled = Integer.parseInt(info.description.charAt(4) + "");
			info.wavelengthRange = NEFDB_WAVELENGTH_OPTIONS[wavelengthType];
			info.bulkCharacterization = BULK_OPTIONS[bulkCharacterization];
			info.bulkPropertyModeled = BULK_OPTIONS[bulkModelled];
			info.model = NEFDB_MODEL_TYPE[modelType];
		}

		// Origin runs from after the first " - " to the next " - " or ';', whichever comes first;
		// e.g. "abc - Lab A; x" gives "Lab A", and with neither marker the substring throws and
		// origin stays unset.
		int index = info.description.indexOf(" - ");
		if (index >= 0) {
			int nextEnd = info.description.indexOf(" - ", index + 3);
			int nextEnd2 = info.description.indexOf(";", index + 3);
			if (nextEnd >= 0 && nextEnd2 >= 0) {
				nextEnd = Math.min(nextEnd, nextEnd2);
			} else {
				// One of the two indices must be -1
				nextEnd = Math.max(nextEnd, nextEnd2);
			}
			// TODO Do boundary checking
			try {
				info.origin = info.description.substring(index + 3, nextEnd);
			} catch (Exception e) {
				System.err.println(info.description);
			}
		}
	}

	private int countNumberOfPictures(File materialFile) throws IOException {
		int numImages = 0;
		String filename = materialFile.getName();
		// The base name is the text before the first '.', so a name without a '.' makes substring
		// throw.
		int periodIndex = filename.indexOf('.');
		String namePart = filename.substring(0, periodIndex);

		// Images is a child of the file's great-grandparent, e.g. /db/a/b/c/m.nef uses
		// /db/a/Images, and it must exist because listFiles returns null otherwise.
		File imageDirectory = new File(materialFile.getParentFile().getParentFile().getParent(), "Images");
		for (File file : imageDirectory.listFiles()) {
			// A prefix match, so base name m1 also counts m10.jpg.
			if (file.getName().startsWith(namePart)) {
				numImages++;
			}
		}

		return numImages;
	}

	private String readSpectralAnalysis(File materialFile) throws IOException {

		String result = null;
		File parentDirectory = new File(materialFile.getParentFile().getParentFile().getParentFile(), "Descriptions");
		String materialFilename = materialFile.getName();
		// Takes the text before the last '.', so m.v2.nef looks for m.v2.txt.
		int periodIndex = materialFilename.lastIndexOf('.');
		String namePart = materialFilename.substring(0, periodIndex);
		File descriptionFile = new File(parentDirectory, namePart + ".txt");
		if (descriptionFile.exists()) {
			result = readFile(descriptionFile);
		}

		return result;
	}

	private String readFile(File file) throws IOException{
        
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = null;
		while ((line = reader.readLine()) != null) {
			// The trailing newline on each line lets extractInformationFromSpectralAnalysis find
			// the end of the name line.
			sb.append(line).append("\n");
		}
		reader.close();
		
		return sb.toString();
		
	}
	
	private void extractInformationFromSpectralAnalysis(NEFDBMaterialEntry info) {
		info.name = info.sampleNo; // Overridden if spectral analysis present
		if (info.spectralAnalysis != null) {
			// The name starts after "]:" and one further character and runs to the end of that
			// line.
			int startPoint = info.spectralAnalysis.indexOf("]:") + 3;
			int endPoint = info.spectralAnalysis.indexOf("\n", startPoint);
			info.name = info.spectralAnalysis.substring(startPoint, endPoint).trim();
			
			int subcategoryStart = info.spectralAnalysis.indexOf("Subcategory:");
			if (subcategoryStart > 0) {
				// The category text lies between "Subcategory:" and the next "Brief" and is split
				// at its first hyphen, e.g. "Subcategory: Soil - Sand Brief" gives type "Soil" and
				// class "Sand"; without a hyphen the whole text becomes the type.
				int categoryTextEnd = info.spectralAnalysis.indexOf("Brief", subcategoryStart);
				if (categoryTextEnd > 0) {
					String fullCategoryText = info.spectralAnalysis.
							substring(subcategoryStart + "Subcategory:".length(), categoryTextEnd);
					int hyphenIndex = fullCategoryText.indexOf("-");
					if (hyphenIndex > 0) {
						info.type = fullCategoryText.substring(0,hyphenIndex).trim();
						info.theClass = fullCategoryText.substring(hyphenIndex + 1).trim();						
					} else {
						info.type = fullCategoryText.trim();
					}
				}
			}
		}
	}

	private void readFullResolutionXYPairs(NEFDBMaterialEntry sampleInfo, File file) throws IOException {
		// FullResolution is also a child of the great-grandparent, and the file is the base name
		// plus ".nfr"; if it is missing, fullResolutionXYPairs stays empty.
		File fullResolutionDir = new File(
				file.getParentFile().getParentFile().getParentFile(),
				"FullResolution");
		String filename = file.getName();
		String namePart = filename.substring(0, filename.indexOf('.'));
		File fullResolutionFile = new File(fullResolutionDir, namePart + ".nfr");
		if (fullResolutionFile.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					fullResolutionFile));

			// Skip the seven header lines
			reader.readLine();
			reader.readLine();
			reader.readLine();
			reader.readLine();
			reader.readLine();
			reader.readLine();
			reader.readLine();
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().equals("")) {
					// Only the first two tokens are used, and a row holding the -777 marker in
					// either is dropped.
					String[] split = line.split("\\s+");
					double[] xyPair = new double[2];
					xyPair[0] = parseValue(split[0]);
					xyPair[1] = parseValue(split[1]);
					if (!Double.isNaN(xyPair[0]) && !Double.isNaN(xyPair[1])) {
						sampleInfo.fullResolutionXYPairs.add(xyPair);
					}
				}
			}
			reader.close();
		}
	}

	public NEFDBMaterialEntry read(File file, File baseDir) throws IOException {

		BufferedReader reader = new BufferedReader(new FileReader(file));
		NEFDBMaterialEntry sampleInfo = null;
		try {
			sampleInfo = new NEFDBMaterialEntry();

			sampleInfo.filename = file.getAbsolutePath().substring(baseDir.getAbsolutePath().length());
			
			sampleInfo.sampleNo = reader.readLine();

			sampleInfo.description = reader.readLine();

			// Rewrites description in place, so it must run right after that line is stored.
			populateFieldsUsingDescription(sampleInfo);
			
			readFullResolutionXYPairs(sampleInfo, file);
			
			sampleInfo.blank1 = reader.readLine(); // blank
			sampleInfo.blank2 = reader.readLine(); // blank

			// Token counts must match the arrays exactly: 5 here and for specific heat, and 10 for
			// the two rows below.
			String[] thermalConductivity = reader.readLine().split("\\s+");
			parseToDoubleArray(thermalConductivity, sampleInfo.thermalConductivity);
			
			String[] specificHeat = reader.readLine().split("\\s+");
			parseToDoubleArray(specificHeat, sampleInfo.specificHeat);
			
			sampleInfo.massDensity = parseValue(reader.readLine()); // mass density
			sampleInfo.solarAbsorbtivity = parseValue(reader.readLine()); // solar absorptivity
			sampleInfo.totalHemiEmission = parseValue(reader.readLine()); // total hemi. Emission
			
			reader.readLine(); // empty columns
			
			String[] electricalConductivity = reader.readLine().split("\\s+");
			parseToDoubleArray(electricalConductivity, sampleInfo.electricalConductivity);
			
			String[] magneticPermeability = reader.readLine().split("\\s+");
			parseToDoubleArray(magneticPermeability, sampleInfo.magneticPermeability);
			
			sampleInfo.surfaceRoughness = parseValue(reader.readLine()); // Sigma (surface roughness)
			
			String[] minAndMaxReflectance = reader.readLine().split("\\s+");
			sampleInfo.minReflectance = parseValue(minAndMaxReflectance[0]);
			sampleInfo.maxReflectance = parseValue(minAndMaxReflectance[1]);
			
			String line = null;
			int numColumns = 2;
			// Reflectance rows carry no x, so this counter supplies it; it advances on every row,
			// marker rows included, so later points keep their positions.
			int wavelength = 300; // nm
			// Stops at the first row that does not split into exactly two tokens, and that row is
			// then parsed as the BDRF set count.
			do {
				line = reader.readLine();
				String[] spectralDataPoint = line.split("\\s+");
				numColumns = spectralDataPoint.length;
				// Only the first token is the value, and x is nm/1000, so the first row gets 0.3.
				if (numColumns == 2) {
					double y = parseValue(spectralDataPoint[0]);
					if (!Double.isNaN(y)) {
						sampleInfo.xyPairs.add(new double[]{
							wavelength / 1000d,
							y
						});
					}
				}
				
				// Increment the wavelength (in nm)
				if (wavelength < 800) {
					// Steps are 2 nm below 800, 20 below 5000 and 100 above, so row 251 maps to
					// 800 nm and row 252 to 820 nm.
					wavelength += 2;
				} else if (wavelength < 5000) {
					wavelength += 20;
				} else {
					wavelength += 100;
				}
			} while (numColumns == 2);

			
			// Read the BDRF information
			// Typically 5 sets of bdrf info
			// Just reading to make sure we are at the right place in the file
			
			int numOfBDRFInformationSets = Integer.parseInt(line);
			if (numOfBDRFInformationSets != 5) {
				System.err.println("Atypical amount of BDRF information: " + numOfBDRFInformationSets);
			}
			for (int i = 0; i < numOfBDRFInformationSets; i++) {
				NEFDBMaterialEntry.BDRFInformation bdrfInfo = new NEFDBMaterialEntry.BDRFInformation();
				// Each set is a fixed block: two five-value rows, rows of at least 3, 10 and 10
				// values with extra tokens ignored, a wavelength row, two-column pairs, then eight
				// matrix rows.
				String[] nkx1x2v = reader.readLine().split("\\s+");
				
				bdrfInfo.n = parseValue(nkx1x2v[0]); // n
				bdrfInfo.k = parseValue(nkx1x2v[1]); // k
				bdrfInfo.rho_x1 = parseValue(nkx1x2v[2]); // rho x1
				bdrfInfo.rho_x2 = parseValue(nkx1x2v[3]); // rho x2
				bdrfInfo.rho_v = parseValue(nkx1x2v[4]); // rho v
				
				String[] sigmaDHRtanOmegaBias = reader.readLine().split("\\s+");
				
				bdrfInfo.sigma = parseValue(sigmaDHRtanOmegaBias[0]);
				bdrfInfo.DHR = parseValue(sigmaDHRtanOmegaBias[1]);
				bdrfInfo.tan = parseValue(sigmaDHRtanOmegaBias[2]);
				bdrfInfo.omega = parseValue(sigmaDHRtanOmegaBias[3]);
				bdrfInfo.bias = parseValue(sigmaDHRtanOmegaBias[4]);
				
				String[] unknowns1 = reader.readLine().split("\\s+");
				String[] unknowns2 = reader.readLine().split("\\s+");
				String[] unknowns3 = reader.readLine().split("\\s+");
				
				for (int j = 0; j < 3; j++) {
					bdrfInfo.unknowns1[j] = parseValue(unknowns1[j]);
				}
				for (int j = 0; j < 10; j++) {
					bdrfInfo.unknowns2[j] = parseValue(unknowns2[j]);
				}
				for (int j = 0; j < 10; j++) {
					bdrfInfo.unknowns3[j] = parseValue(unknowns3[j]);
				}
				
				bdrfInfo.bdrfWavelength = parseValue(reader.readLine());
				
				// The row that ends this loop is already the first covariance row, so it is reused
				// rather than read again.
				do {
					line = reader.readLine();
					String[] bdrfPairSplit = line.split("\\s+");
					numColumns = bdrfPairSplit.length;
					if (numColumns == 2) {
						double[] dPair = new double[2];
						parseToDoubleArray(bdrfPairSplit, dPair);
						bdrfInfo.pairs.add(dPair);
					}
				} while (numColumns == 2);
				
				// Now read the 8x8 covariance matrix
				double[][] covariance = new double[8][8];
				String covarianceLine = line;
				String[] covarianceSplit = covarianceLine.split("\\s+");
				// Each row needs at least eight tokens, and seven more lines are read after the
				// reused one, so the next set starts right after the matrix.
				for (int j = 0; j < 8; j++) {
					for (int k = 0; k < 8; k++) {
						covariance[j][k] = parseValue(covarianceSplit[k]);
					}
					if (j != 7) {
						covarianceLine = reader.readLine();
						covarianceSplit = covarianceLine.split("\\s+");
					}
				}
				
			}
			
			reader.readLine(); // this line is a blank line
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		// These steps run after the main file is closed; without a Descriptions file,
		// spectralAnalysis stays null and name falls back to the sample number.
		sampleInfo.spectralAnalysis = readSpectralAnalysis(file);
		
		extractInformationFromSpectralAnalysis(sampleInfo);

		sampleInfo.numberOfImages = countNumberOfPictures(file);
		
		// E.g. x values 0.3 and 0.302 give minX 0.3 and maxX 0.302; an empty list leaves both at
		// -999.
		List<double[]> xyPairs = sampleInfo.fullResolutionXYPairs.size() == 0 ?
				sampleInfo.xyPairs : sampleInfo.fullResolutionXYPairs;
		for (double[] xyPair : xyPairs) {
			// The sentinel check lets the first x replace -999 even though -999 is smaller; maxX
			// needs no such check, since any x above -999 replaces it.
			if (xyPair[0] < sampleInfo.minX || sampleInfo.minX == NOT_AVAILABLE) {
				sampleInfo.minX = xyPair[0];
			}
			if (xyPair[0] > sampleInfo.maxX) {
				sampleInfo.maxX = xyPair[0];
			}
		}
		
		return sampleInfo;
	}

	/**
	 * Parses a number; the marker value -777 is returned as NaN.
	 */
	public double parseValue(String value) {
		double dval = Double.parseDouble(value);
		if (dval == -777.0) {
			dval = Double.NaN;
		}
		return dval;
	}

	private void parseToDoubleArray(String[] strings, double[] dvalues) {
		// A row with extra or missing tokens throws IllegalArgumentException, and each value
		// passes through parseValue, so -777 entries become NaN.
		if (strings.length != dvalues.length) {
			throw new IllegalArgumentException("Dimensions must match:"
					+ strings.length + " != " + dvalues.length);
		}
		for (int i = 0; i < strings.length; i++) {
			dvalues[i] = parseValue(strings[i]);
		}
	}

}
