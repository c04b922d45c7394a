/*
 * Parses one sample file of a spectral library into an AsterMaterialEntry. read takes tagged
 * header lines at fixed positions and strips each "Tag: value" prefix with removeTag. If a
 * matching ancillary text file exists, read passes it to readAdditionalInfo, then collects
 * two-column spectral rows and sorts them. readAdditionalInfo splits the ancillary text into
 * sections at recognised header lines and stores each section through assignToField, so the type
 * constants serve both as section markers and as the keys compared there.
 */
package gov.callanor.metadata.dbreaders;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

public class AsterMaterialFileReader {

	/**
	 * assignToField compares these by reference, so a section type must be one of these constant
	 * objects and not an equal string built elsewhere.
	 */
	public static final String DESCRIPTION_TYPE = "Description";
	public static final String CHEMISTRY_TYPE = "Chemistry";
	public static final String SOURCE_TYPE = "Source";
	public static final String LOCALITY_TYPE = "Locality";
	public static final String COMPOSITION_TYPE = "Composition";
	public static final String MINERAL_TYPE = "Mineral";
	public static final String XRD_ANALYSIS = "XRD Analysis";
	public static final String CONDITIONS_OF_SYNTHESIS = "Conditions of Synthesis";
	public static final String CLAY_MINERALOGY = "Clay Mineralogy";
	public static final String COARSE_MINERALOGY = "Coarse Mineralogy";
	public static final String SPECTRAL_DESCRIPTION = "Spectral Description";
	public static final String PETROGRAPHIC_DESCRIPTION = "Petrographic Description";
	public static final String MICROPROBE_ANALYSIS = "Microprobe Analysis";

	public AsterMaterialEntry read(File file, File baseDir) throws IOException {

		BufferedReader reader = new BufferedReader(new FileReader(file));
		AsterMaterialEntry info = new AsterMaterialEntry();
		String filePath = file.getAbsolutePath();
		String baseDirPath = baseDir.getAbsolutePath();
		// Assumes the file lies under baseDir; e.g. baseDir /data and file
		// /data/lib/minerals/q.txt give /lib/minerals/q.txt and database "lib", the first
		// component after the leading separator.
		String fileSpecificPart = filePath.substring(baseDirPath.length());
		String database = fileSpecificPart.substring(1, fileSpecificPart
				.indexOf(File.separatorChar, 1));
		info.filename = fileSpecificPart;
		info.database = database;
		// Every header field is taken by line position, so an extra or missing line shifts all
		// later fields; if the file ends early, removeTag receives null and throws.
		info.name = removeTag(reader.readLine());
		info.type = removeTag(reader.readLine());
		info.theClass = removeTag(reader.readLine());
		info.subclass = removeTag(reader.readLine());
		info.particleSize = removeTag(reader.readLine());
		info.sampleNumber = removeTag(reader.readLine());
		info.owner = removeTag(reader.readLine());
		info.wavelengthRange = removeTag(reader.readLine());
		// Origin spans two lines joined by a space and description spans six; removeTag cuts only
		// at the first colon, normally the tag on the first line.
		info.origin = removeTag(reader.readLine() + " " + reader.readLine());
		info.description = "";
		for (int i = 0; i < 6; i++) {
			info.description += reader.readLine() + " ";
		}
		info.description = removeTag(info.description);
		info.measurementType = removeTag(reader.readLine());

		reader.readLine();
		reader.readLine();

		info.xUnits = removeTag(reader.readLine());
		info.yUnits = removeTag(reader.readLine());
		info.firstX = Double.parseDouble(removeTag(reader.readLine()));
		info.lastX = Double.parseDouble(removeTag(reader.readLine()));
		info.numberOfXValues = removeTag(reader.readLine());
		info.additionalInfoFile = removeTag(reader.readLine());

		// The ancillary file lives in an "anc" directory beside the file's parent, e.g.
		// lib/minerals/data/q.txt looks in lib/minerals/anc, and it is read only for existing .txt
		// names.
		File addFile = new File(new File(file.getParentFile().getParentFile(), "anc"), info.additionalInfoFile);
		if (info.additionalInfoFile.endsWith(".txt") && addFile.exists()) {
			readAdditionalInfo(addFile, info);
		}

		reader.readLine();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Rows are trimmed and split on whitespace; blank rows and rows without exactly
				// two tokens are ignored.
				if (!line.trim().equals("")) {
					line = line.trim();
					String[] split = line.split("\\s+");
					if (split.length == 2) {
						double[] valuePair = new double[]{
								Double.parseDouble(split[0]),
								Double.parseDouble(split[1])
						};
						info.spectralData.add(valuePair);
					}
				}
			}
		} catch (NumberFormatException nfe) {
			// A non-numeric row ends the scan; pairs read so far are kept and the rest of the file
			// is left unread.
			System.err.println("Bad spectral data: " + line);
		}
		reader.close();

		// Orders by x, largest first: compare returns 1 when d2's x is larger, so x values 0.4,
		// 2.5, 1.0 end as 2.5, 1.0, 0.4.
		Collections.sort(info.spectralData, new Comparator<double[]>() {

			public int compare(double[] d1, double[] d2) {
				double diff = d2[0] - d1[0];
				if (diff > 0) {
					return 1;
				} else if (diff < 0) {
					return -1;
				} else {
					return 0;
				}
			}

		});

		return info;
	}

	private static String normalizeWhitespace(String s) {
		// Null and the literal "NaN" become an empty string; otherwise each whitespace run
		// collapses to one space.
		return s == null || s.equals("NaN") ? "" : s.replaceAll("\\s+", " ");
	}

	public void readAdditionalInfo(File additionalInfoFile, AsterMaterialEntry info) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(additionalInfoFile));
			String line = null;
			StringBuilder buf = new StringBuilder();
			String currentType = DESCRIPTION_TYPE;
			while ((line = reader.readLine()) != null) {
				String nextType = null;
				if (line.startsWith("Chemistry:") || line.startsWith("Chemical Analysis:")) {
					nextType = CHEMISTRY_TYPE;
				} else if (line.startsWith("Source:")) {
					nextType = SOURCE_TYPE;
				} else if (line.startsWith("Locality:")) {
					nextType = LOCALITY_TYPE;
				} else if (line.startsWith("Composition:") || line.startsWith("Compostion:") || line.equals("Composition")) {
					nextType = COMPOSITION_TYPE;
				} else if (line.startsWith("Mineral:") || line.startsWith("Mineral name:") || line.startsWith("Mineral Name:")) {
					nextType = MINERAL_TYPE;
				} else if (line.startsWith("XRD Analysis:")) {
					nextType = XRD_ANALYSIS;
				} else if (line.startsWith("Conditions of Synthesis:")) {
					nextType = CONDITIONS_OF_SYNTHESIS;
				} else if (line.matches("Clay mineralogy\\s*:")) {
					nextType = CLAY_MINERALOGY;
				} else if (line.matches("Coarse mineralogy\\s*:")) {
					nextType = COARSE_MINERALOGY;
				} else if (line.startsWith("Spectral Description:")) {
					nextType = SPECTRAL_DESCRIPTION;
				} else if (line.startsWith("Petrographic Description:")) {
					nextType = PETROGRAPHIC_DESCRIPTION;
				} else if (line.startsWith("Microprobe Analysis:")) {
					nextType = MICROPROBE_ANALYSIS;
				}

				// On a header, the buffered text is stored under the previous type before
				// switching; text before any header goes to additionalDescription, and a repeated
				// header overwrites the earlier field.
				if (nextType != null) {
					assignToField(info, currentType, normalizeWhitespace(removeTag(buf.toString().trim())));
					buf.setLength(0);
					currentType = nextType;
				}

				// The header line is buffered too, and lines are joined with no separator, so
				// "Source:" followed by "Lab X" buffers as "Source:Lab X" and stores "Lab X".
				buf.append(line);
			}
			// Flushes the last section, which no later header would store.
			assignToField(info, currentType, normalizeWhitespace(removeTag(buf.toString().trim())));
			reader.close();
		} catch (Exception e) {
			// Couldn't find or read file
			System.err.println("Failed to find additonal info: " + info.additionalInfoFile + " " + additionalInfoFile + " " + e);
		}
	}

	private void assignToField(AsterMaterialEntry info, String type, String current) {
		if (type == DESCRIPTION_TYPE) {
			info.additionalDescription = current;
		} else if (type == CHEMISTRY_TYPE) {
			info.chemistry = current;
		} else if (type == SOURCE_TYPE) {
			info.source = current;
		} else if (type == LOCALITY_TYPE) {
			info.locality = current;
		} else if (type == COMPOSITION_TYPE) {
			info.composition = current;
		} else if (type == MINERAL_TYPE) {
			info.mineral = current;
		} else if (type == XRD_ANALYSIS) {
			info.xrdAnalysis = current;
		} else if (type == CONDITIONS_OF_SYNTHESIS) {
			info.conditionsOfSynthesis = current;
		} else if (type == CLAY_MINERALOGY) {
			info.clayMineralogy = current;
		} else if (type == COARSE_MINERALOGY) {
			info.coarseMineralogy = current;
		} else if (type == SPECTRAL_DESCRIPTION) {
			info.spectralDescription = current;
		} else if (type == PETROGRAPHIC_DESCRIPTION) {
			info.petrographicDescription = current;
		} else if (type == MICROPROBE_ANALYSIS) {
			info.microprobeAnalysis = current;
		}
	}

	private String removeTag(String s) {
		// Returns the trimmed text after the first colon, e.g. "Name: Quartz" gives "Quartz"; text
		// with no colon, or with the colon as its last character, is returned unchanged.
		int colonIndex = s.indexOf(':');
		if (colonIndex >= 0 && colonIndex < (s.length() - 1)) {
			return s.substring(colonIndex + 1).trim();
		} else {
			return s;
		}
	}

}
