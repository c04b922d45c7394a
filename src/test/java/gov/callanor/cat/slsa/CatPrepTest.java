/*
 * Runs CatPrep on the test database with the temporary folder as output, then checks the set of
 * XML files it writes and a few elements in three of them. The quartz checks show reflectance
 * given in percent being rescaled, so the stored 55 becomes 0.55 and the unscaled value must be
 * absent. The paint checks show the source file's path within the database being kept as the
 * database filename.
 */
package gov.callanor.cat.slsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CatPrepTest
{
	/**
	 * The rule gives each test a fresh empty root folder and deletes it afterwards, so the file
	 * listing below sees only CatPrep's output.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String xml(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
	}

	@Test
	public void testCatPrep() throws Exception
	{
		CatPrep.main(new String[]{"src/test/resources/db", tmp.getRoot().getPath()});

		// File.list returns names in no fixed order, so they are sorted before the comparison with
		// the alphabetical expected list.
		String[] written = tmp.getRoot().list();
		Arrays.sort(written);
		assertEquals(Arrays.asList("0101UUUPNT.xml", "0202UUUSTL.xml", "calcite.xml", "quartz1.xml"), Arrays.asList(written));

		String quartz = xml("quartz1.xml");
		assertTrue(quartz.contains("<yUnits>Reflectance (percent) scale 0 - 1</yUnits>"));
		assertTrue(quartz.contains("<double>0.55</double>"));
		assertFalse(quartz.contains("<double>55.0</double>"));
		assertTrue(quartz.contains("<chemicalAnalysisOfMaterial>SiO2 99.9 percent</chemicalAnalysisOfMaterial>"));

		String calcite = xml("calcite.xml");
		assertTrue(calcite.contains("<minWavelength>2.1</minWavelength>"));
		assertTrue(calcite.contains("<maxWavelength>2.5</maxWavelength>"));

		String paint = xml("0101UUUPNT.xml");
		assertTrue(paint.contains("<databaseFilename>/NEFDB/Materials/Single_Materials/0101UUUPNT.nef</databaseFilename>"));
		assertTrue(paint.contains("<materialName>Green alkyd paint</materialName>"));
	}
}
