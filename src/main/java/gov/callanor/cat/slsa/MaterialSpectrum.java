package gov.callanor.cat.slsa;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder that CatPrep writes with XStream. XStream turns each field name into an XML
 * element, and with no alias registered it uses the fully qualified class name as the root
 * element. Renaming a field or moving the class therefore changes the output format. Setters store
 * values as given, with no checks.
 */
public class MaterialSpectrum
{
	/**
	 * String fields left unset stay null and are left out of the XML. The Aster and NEFDB passes
	 * each fill a different subset.
	 */
	protected String databaseFilename;		
	protected String databaseName;
	protected String sampleNumber;
	protected String materialName;		
	protected String materialType;
	protected String materialClass;
	protected String materialSubclass;
	protected String xUnits;
	/**
	 * CatPrep appends " scale 0 - 1" to whatever unit label it sets here.
	 */
	protected String yUnits;
	protected String wavelengthRange;
	/**
	 * CatPrep sets min no greater than max for both sources; nothing in this class enforces it.
	 */
	protected double minWavelength;
	protected double maxWavelength;
	/**
	 * Only the NEFDB pass sets the reflectance bounds. Aster output writes 0.0 for both.
	 */
	protected double minReflectance;
	protected double maxReflectance;
	/**
	 * This count is set separately from spectralData and never checked against its size. Aster
	 * takes it from the file header, NEFDB from the list size.
	 */
	protected int numberOfDataPoints;
	protected String measurementType;
	protected String materialOrigin;
	protected String materialDescription;
	protected String particleSize;
	protected String databaseAdditionalInfoFile;
	protected String additionalDescription;
	
	/**
	 * Every field from here to microprobeAnalysis except spectralDescription is filled only by the
	 * Aster pass, as are measurementType, particleSize and databaseAdditionalInfoFile.
	 */
	protected String chemicalAnalysisOfMaterial;
	protected String materialSource;
	protected String materialLocality;
	protected String mineralDescription;
	protected String xrdAnalysis;
	protected String conditionsOfSynthesis;
	protected String spectralDescription;
	protected String petrographicDescription;
	protected String microprobeAnalysis;
	/**
	 * Only the NEFDB pass sets these two and model. Aster output writes 0.0 for both and omits
	 * model.
	 */
	protected double totalHemiEmission;
	protected double surfaceRoughness;
	protected String model;
	/**
	 * Each element is one {x, y} pair, and CatPrep treats index 1 as the y value.
	 */
	protected List<double[]> spectralData;

	/**
	 * Starts empty so getSpectralData never returns null unless a caller passes null to
	 * setSpectralData.
	 */
	public MaterialSpectrum()
	{
		spectralData = new ArrayList<double[]>();
	}

	/**
	 * @return the databaseFilename
	 */
	public String getDatabaseFilename()
	{
		return databaseFilename;
	}

	/**
	 * @param databaseFilename the filename to set
	 */
	public void setDatabaseFilename(String databaseFilename)
	{
		this.databaseFilename = databaseFilename;
	}

	/**
	 * @return the databaseName
	 */
	public String getDatabaseName()
	{
		return databaseName;
	}

	/**
	 * @param databaseName the databaseName to set
	 */
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}

	/**
	 * @return the sampleNumber
	 */
	public String getSampleNumber()
	{
		return sampleNumber;
	}

	/**
	 * @param sampleNumber the sampleNumber to set
	 */
	public void setSampleNumber(String sampleNumber)
	{
		this.sampleNumber = sampleNumber;
	}

	/**
	 * @return the name
	 */
	public String getMaterialName()
	{
		return materialName;
	}

	/**
	 * @param name the name to set
	 */
	public void setMaterialName(String name)
	{
		this.materialName = name;
	}

	/**
	 * @return the materialType
	 */
	public String getMaterialType()
	{
		return materialType;
	}

	/**
	 * @param materialType the materialType to set
	 */
	public void setMaterialType(String materialType)
	{
		this.materialType = materialType;
	}

	/**
	 * @return the materialClass
	 */
	public String getMaterialClass()
	{
		return materialClass;
	}

	/**
	 * @param materialClass the materialClass to set
	 */
	public void setMaterialClass(String materialClass)
	{
		this.materialClass = materialClass;
	}

	/**
	 * @return the materialSubclass
	 */
	public String getMaterialSubclass()
	{
		return materialSubclass;
	}

	/**
	 * @param materialSubclass the materialSubclass to set
	 */
	public void setMaterialSubclass(String materialSubclass)
	{
		this.materialSubclass = materialSubclass;
	}

	/**
	 * @return the xUnits
	 */
	public String getXUnits()
	{
		return xUnits;
	}

	/**
	 * @param units the xUnits to set
	 */
	public void setXUnits(String units)
	{
		xUnits = units;
	}

	/**
	 * @return the yUnits
	 */
	public String getYUnits()
	{
		return yUnits;
	}

	/**
	 * @param units the yUnits to set
	 */
	public void setYUnits(String units)
	{
		yUnits = units;
	}

	/**
	 * @return the wavelengthRange
	 */
	public String getWavelengthRange()
	{
		return wavelengthRange;
	}

	/**
	 * @param wavelengthRange the wavelengthRange to set
	 */
	public void setWavelengthRange(String wavelengthRange)
	{
		this.wavelengthRange = wavelengthRange;
	}

	/**
	 * @return the minWavelength
	 */
	public double getMinWavelength()
	{
		return minWavelength;
	}

	/**
	 * @param minWavelength the minWavelength to set
	 */
	public void setMinWavelength(double minWavelength)
	{
		this.minWavelength = minWavelength;
	}

	/**
	 * @return the maxWavelength
	 */
	public double getMaxWavelength()
	{
		return maxWavelength;
	}

	/**
	 * @param maxWavelength the maxWavelength to set
	 */
	public void setMaxWavelength(double maxWavelength)
	{
		this.maxWavelength = maxWavelength;
	}

	/**
	 * @return the minReflectance
	 */
	public double getMinReflectance()
	{
		return minReflectance;
	}

	/**
	 * @param minReflectance the minReflectance to set
	 */
	public void setMinReflectance(double minReflectance)
	{
		this.minReflectance = minReflectance;
	}

	/**
	 * @return the maxReflectance
	 */
	public double getMaxReflectance()
	{
		return maxReflectance;
	}

	/**
	 * @param maxReflectance the maxReflectance to set
	 */
	public void setMaxReflectance(double maxReflectance)
	{
		this.maxReflectance = maxReflectance;
	}

	/**
	 * @return the numberOfDataPoints
	 */
	public int getNumberOfDataPoints()
	{
		return numberOfDataPoints;
	}

	/**
	 * @param numberOfDataPoints the numberOfDataPoints to set
	 */
	public void setNumberOfDataPoints(int numberOfDataPoints)
	{
		this.numberOfDataPoints = numberOfDataPoints;
	}

	/**
	 * @return the measurementType
	 */
	public String getMeasurementType()
	{
		return measurementType;
	}

	/**
	 * @param measurementType the measurementType to set
	 */
	public void setMeasurementType(String measurementType)
	{
		this.measurementType = measurementType;
	}

	/**
	 * @return the materialOrigin
	 */
	public String getMaterialOrigin()
	{
		return materialOrigin;
	}

	/**
	 * @param materialOrigin the materialOrigin to set
	 */
	public void setMaterialOrigin(String materialOrigin)
	{
		this.materialOrigin = materialOrigin;
	}

	/**
	 * @return the materialDescription
	 */
	public String getMaterialDescription()
	{
		return materialDescription;
	}

	/**
	 * @param materialDescription the materialDescription to set
	 */
	public void setMaterialDescription(String materialDescription)
	{
		this.materialDescription = materialDescription;
	}

	/**
	 * @return the particleSize
	 */
	public String getParticleSize()
	{
		return particleSize;
	}

	/**
	 * @param particleSize the particleSize to set
	 */
	public void setParticleSize(String particleSize)
	{
		this.particleSize = particleSize;
	}

	/**
	 * @return the databaseAdditionalInfoFile
	 */
	public String getDatabaseAdditionalInfoFile()
	{
		return databaseAdditionalInfoFile;
	}

	/**
	 * @param databaseAdditionalInfoFile the databaseAdditionalInfoFile to set
	 */
	public void setDatabaseAdditionalInfoFile(String databaseAdditionalInfoFile)
	{
		this.databaseAdditionalInfoFile = databaseAdditionalInfoFile;
	}

	/**
	 * @return the additionalDescription
	 */
	public String getAdditionalDescription()
	{
		return additionalDescription;
	}

	/**
	 * @param additionalDescription the additionalDescription to set
	 */
	public void setAdditionalDescription(String additionalDescription)
	{
		this.additionalDescription = additionalDescription;
	}

	/**
	 * @return the chemicalAnalysisOfMaterial
	 */
	public String getChemicalAnalysisOfMaterial()
	{
		return chemicalAnalysisOfMaterial;
	}

	/**
	 * @param chemicalAnalysisOfMaterial the chemicalAnalysisOfMaterial to set
	 */
	public void setChemicalAnalysisOfMaterial(String chemicalAnalysisOfMaterial)
	{
		this.chemicalAnalysisOfMaterial = chemicalAnalysisOfMaterial;
	}

	/**
	 * @return the materialSource
	 */
	public String getMaterialSource()
	{
		return materialSource;
	}

	/**
	 * @param materialSource the materialSource to set
	 */
	public void setMaterialSource(String materialSource)
	{
		this.materialSource = materialSource;
	}

	/**
	 * @return the materialLocality
	 */
	public String getMaterialLocality()
	{
		return materialLocality;
	}

	/**
	 * @param materialLocality the materialLocality to set
	 */
	public void setMaterialLocality(String materialLocality)
	{
		this.materialLocality = materialLocality;
	}

	/**
	 * @return the mineralDescription
	 */
	public String getMineralDescription()
	{
		return mineralDescription;
	}

	/**
	 * @param mineralDescription the mineralDescription to set
	 */
	public void setMineralDescription(String mineralDescription)
	{
		this.mineralDescription = mineralDescription;
	}

	/**
	 * @return the xrdAnalysis
	 */
	public String getXrdAnalysis()
	{
		return xrdAnalysis;
	}

	/**
	 * @param xrdAnalysis the xrdAnalysis to set
	 */
	public void setXrdAnalysis(String xrdAnalysis)
	{
		this.xrdAnalysis = xrdAnalysis;
	}

	/**
	 * @return the conditionsOfSynthesis
	 */
	public String getConditionsOfSynthesis()
	{
		return conditionsOfSynthesis;
	}

	/**
	 * @param conditionsOfSynthesis the conditionsOfSynthesis to set
	 */
	public void setConditionsOfSynthesis(String conditionsOfSynthesis)
	{
		this.conditionsOfSynthesis = conditionsOfSynthesis;
	}

	/**
	 * @return the spectralDescription
	 */
	public String getSpectralDescription()
	{
		return spectralDescription;
	}

	/**
	 * @param spectralDescription the spectralDescription to set
	 */
	public void setSpectralDescription(String spectralDescription)
	{
		this.spectralDescription = spectralDescription;
	}

	/**
	 * @return the petrographicDescription
	 */
	public String getPetrographicDescription()
	{
		return petrographicDescription;
	}

	/**
	 * @param petrographicDescription the petrographicDescription to set
	 */
	public void setPetrographicDescription(String petrographicDescription)
	{
		this.petrographicDescription = petrographicDescription;
	}

	/**
	 * @return the microprobeAnalysis
	 */
	public String getMicroprobeAnalysis()
	{
		return microprobeAnalysis;
	}

	/**
	 * @param microprobeAnalysis the microprobeAnalysis to set
	 */
	public void setMicroprobeAnalysis(String microprobeAnalysis)
	{
		this.microprobeAnalysis = microprobeAnalysis;
	}

	/**
	 * @return the totalHemiEmission
	 */
	public double getTotalHemiEmission()
	{
		return totalHemiEmission;
	}

	/**
	 * @param totalHemiEmission the totalHemiEmission to set
	 */
	public void setTotalHemiEmission(double totalHemiEmission)
	{
		this.totalHemiEmission = totalHemiEmission;
	}

	/**
	 * @return the surfaceRoughness
	 */
	public double getSurfaceRoughness()
	{
		return surfaceRoughness;
	}

	/**
	 * @param surfaceRoughness the surfaceRoughness to set
	 */
	public void setSurfaceRoughness(double surfaceRoughness)
	{
		this.surfaceRoughness = surfaceRoughness;
	}

	/**
	 * @return the model
	 */
	public String getModel()
	{
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(String model)
	{
		this.model = model;
	}

	/**
	 * @return the spectralData
	 */
	public List<double[]> getSpectralData()
	{
		// Returns the live list, so changes made by a caller alter this object.
		return spectralData;
	}

	/**
	 * @param spectralData the spectralData to set
	 */
	public void setSpectralData(List<double[]> spectralData)
	{
		// Keeps the caller's list rather than a copy. CatPrep hands over the reader's list, so any
		// later change to it shows up here too.
		this.spectralData = spectralData;
	}


}
