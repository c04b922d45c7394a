/*
 * Builds a metadata table from the test database with MetadataTableBuilder, then feeds that table
 * to RowExtractor, SimpleDataTableBuilder and MatrixDataTableBuilder and checks their
 * tab-separated output. Each test rebuilds the table through metadataTable in its own temporary
 * folder, so the tests do not depend on each other's order. The helpers find a row by its leading
 * filename and read a field by looking up the column name in the header line.
 */
package gov.callanor.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TableProgramsTest
{
	private static final String DB = "src/test/resources/db";
	private static final String QUARTZ = "/ASTER/minerals/txt/quartz1.txt";
	private static final String PAINT = "/NEFDB/Materials/Single_Materials/0101UUUPNT.nef";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String metadataTable() throws Exception
	{
		String table = new File(tmp.getRoot(), "meta.txt").getPath();
		MetadataTableBuilder.main(new String[]{DB, table});
		return table;
	}

	private String output(String name)
	{
		return new File(tmp.getRoot(), name).getPath();
	}

	private static List<String> lines(String path) throws IOException
	{
		return Files.readAllLines(new File(path).toPath());
	}

	/**
	 * Adding the tab to the prefix makes only an exact first field match, not a longer path that
	 * starts the same way; fail throws, so the null return is never reached.
	 */
	private static String row(List<String> table, String filename)
	{
		for(String line : table)
			if(line.startsWith(filename + "\t"))
				return line;
		fail("No row for " + filename);
		return null;
	}

	private static String field(List<String> table, String row, String column)
	{
		List<String> header = Arrays.asList(table.get(0).split("\t"));
		return row.split("\t", -1)[header.indexOf(column)];
	}

	@Test
	public void testMetadataTable() throws Exception
	{
		List<String> table = lines(metadataTable());
		// Lists this process's open file descriptors through Linux /proc and requires that none
		// resolve into the database folder once the builder has returned.
		for(File openFile : new File("/proc/self/fd").listFiles())
			assertFalse(openFile.getCanonicalPath().contains(DB));
		// A header line plus five data rows.
		assertEquals(6, table.size());

		String quartz = row(table, QUARTZ);
		assertEquals("ASTER", field(table, quartz, "Database"));
		assertEquals("Quartz SiO2", field(table, quartz, "Name"));
		assertEquals("0.4", field(table, quartz, "Min Wavelength"));
		assertEquals("0.6", field(table, quartz, "Max Wavelength"));
		assertEquals("Clear quartz crystals.", field(table, quartz, "Additional Description"));
		assertEquals("SiO2 99.9 percent", field(table, quartz, "Chemistry"));
		assertEquals("Minas Gerais, Brazil", field(table, quartz, "Locality"));

		String paint = row(table, PAINT);
		assertEquals("NEFDB", field(table, paint, "Database"));
		assertEquals("Green alkyd paint", field(table, paint, "Name"));
		assertEquals("Paint", field(table, paint, "Type"));
		assertEquals("Alkyd", field(table, paint, "Class"));
		assertEquals("Generic material", field(table, paint, "Model"));
		assertEquals("Visible, Near IR, Mid-wave IR", field(table, paint, "WavelengthRange"));
		assertEquals("0.3", field(table, paint, "Min Wavelength"));
		assertEquals("0.7", field(table, paint, "Max Wavelength"));
		assertEquals("1", field(table, paint, "NumOfPics"));
		assertTrue(field(table, paint, "Spectral Description").startsWith("Material [0101UUUPNT]: Green alkyd paint"));
		assertEquals("", field(table, paint, "Microprobe Analysis"));
	}

	@Test
	public void testRowExtractor() throws Exception
	{
		String table = metadataTable();

		// The expected outputs show the first flag adding a leading MATCHED_COLUMNS field, which
		// names the matching column, here Origin for ^sherwin. With both flags false, the output
		// is only the header and the Alkyd row.
		RowExtractor.main(new String[]{table, output("plain.txt"), "false", "false", "Alkyd"});
		List<String> rows = lines(output("plain.txt"));
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).startsWith("Filename\t"));
		assertTrue(rows.get(1).startsWith(PAINT + "\t"));

		RowExtractor.main(new String[]{table, output("regex.txt"), "true", "true", "^sherwin"});
		rows = lines(output("regex.txt"));
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).startsWith("MATCHED_COLUMNS\tFilename\t"));
		assertTrue(rows.get(1).startsWith("Origin\t" + PAINT + "\t"));

		// This is a two-column table, so the terms quartz and clear each match a different column,
		// and the matched field lists both names joined by a comma.
		Files.write(new File(output("small.txt")).toPath(), Arrays.asList("Name\tColor", "quartz\tclear"));
		RowExtractor.main(new String[]{output("small.txt"), output("small-rows.txt"), "true", "false", "quartz", "clear"});
		assertEquals("Name,Color\tquartz\tclear", lines(output("small-rows.txt")).get(1));
	}

	@Test
	public void testSimpleDataTable() throws Exception
	{
		SimpleDataTableBuilder.main(new String[]{DB, metadataTable(), output("simple.txt")});
		List<String> data = lines(output("simple.txt"));

		// Each spectrum is written as three lines: the filename, its wavelengths and its values.
		// The quartz wavelengths stay in their stored descending order, with 0.6 first.
		int quartz = data.indexOf(QUARTZ);
		assertEquals("0.6\t0.5\t0.4", data.get(quartz + 1));
		assertEquals("55.0\t50.0\t45.0", data.get(quartz + 2));

		int paint = data.indexOf(PAINT);
		assertEquals("0.3\t0.45\t0.7", data.get(paint + 1));
		assertEquals("10.5\t11.5\t12.5", data.get(paint + 2));

		int steel = data.indexOf("/NEFDB/Materials/Group_Materials/0202UUUSTL.nef");
		assertEquals("0.3\t0.302\t0.306", data.get(steel + 1));
		assertEquals("5.0\t6.0\t7.0", data.get(steel + 2));
	}

	@Test
	public void testMatrixDataTable() throws Exception
	{
		MatrixDataTableBuilder.main(new String[]{DB, metadataTable(), output("matrix.txt")});
		List<String> data = lines(output("matrix.txt"));

		// The header is the ascending union of every wavelength in every spectrum, with a trailing
		// tab.
		assertEquals("Filename\t0.3\t0.302\t0.306\t0.4\t0.45\t0.5\t0.6\t0.7\t2.1\t2.2\t2.5\t", data.get(0));
		// Quartz has points at 0.4, 0.5 and 0.6. Wavelengths outside that range, such as 0.3 or
		// 2.1, get -999. The value 0.45 lies inside the range but is not one of quartz's points,
		// so it gets -888.
		assertEquals(QUARTZ + "\t-999\t-999\t-999\t45.0\t-888\t50.0\t55.0\t-999\t-999\t-999\t-999\t", row(data, QUARTZ));
	}
}
