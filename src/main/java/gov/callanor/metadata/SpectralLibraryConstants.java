/*
 * Directory names below the database base directory; the two NEFDB material paths are relative to
 * NEFDB_SUBDIR.
 */
package gov.callanor.metadata;

public interface SpectralLibraryConstants
{
	public static final String NEFDB_SUBDIR = "NEFDB";
	public static final String ASTER_SUBDIR = "ASTER";
	
	public static final String NEFDB_SINGLE_MATERIALS_SUBDIR 
		= "Materials/Single_Materials";
	
	public static final String NEFDB_GROUP_MATERIALS_SUBDIR 
		= "Materials/Group_Materials";	
}
