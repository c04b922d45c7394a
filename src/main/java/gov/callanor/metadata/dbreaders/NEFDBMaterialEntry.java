/*
 * Plain data holder filled by NEFDBMaterialFileReader.read with header text, decoded description
 * fields, fixed-length property arrays, reflectance pairs at two resolutions and per-set BDRF
 * values.
 */
package gov.callanor.metadata.dbreaders;

import java.util.ArrayList;
import java.util.List;

public class NEFDBMaterialEntry {

	/**
	 * Values from one BDRF block of the material file; pairs holds its two-column {x, y} rows.
	 */
	public static class BDRFInformation {
		public double n;
		public double k;
		public double rho_x1;
		public double rho_x2;
		public double rho_v;
		public double sigma;
		public double DHR;
		public double tan;
		public double omega;
		public double bias;
		public double[] unknowns1 = new double[3];
		public double[] unknowns2 = new double[10];
		public double[] unknowns3 = new double[10];
		public double bdrfWavelength;
		public List<double[]> pairs = new ArrayList<double[]>();
		public double[][] covarianceMatrix;
	}

	public String filename;
	
	public String name;

	public String type;

	public String theClass;

	public String subclass;

	public String sampleNo;

	public String description;

	public String origin;

	public String wavelengthRange;

	public String bulkCharacterization;

	public String bulkPropertyModeled;

	public String model;
	
	public String blank1;
	public String blank2;
	
	/**
	 * The array lengths are fixed, and the reader requires each matching file row to have exactly
	 * that many values.
	 */
	public double[] thermalConductivity = new double[5];
	public double[] specificHeat = new double[5];
	
	public double[] electricalPermittivity = new double[10];
	public double[] electricalConductivity = new double[10];
	public double[] magneticPermeability = new double[10];
	
	/** List of x,y pairs. Usually wavelength/reflectance pairs.*/
	public List<double[]> xyPairs = new ArrayList<double[]>();
	
	/**
	 * Pairs from a separate .nfr file; when this list is non-empty, the reader takes minX and maxX
	 * from it instead of from xyPairs.
	 */
	public List<double[]> fullResolutionXYPairs = new ArrayList<double[]>();
	
	public String spectralAnalysis;
	
	public int numberOfImages;
	
	public double massDensity;
	
	public double solarAbsorbtivity;
	
	public double totalHemiEmission;
	
	public double surfaceRoughness;
	
	/**
	 * Both start at the -999 sentinel and keep it if no pairs are read.
	 */
	public double minX = NEFDBMaterialFileReader.NOT_AVAILABLE;
	
	public double maxX = NEFDBMaterialFileReader.NOT_AVAILABLE;
	
	public double minReflectance;
	
	public double maxReflectance;

	public List<BDRFInformation> bdrfInformation = new ArrayList<BDRFInformation>(5);

}
