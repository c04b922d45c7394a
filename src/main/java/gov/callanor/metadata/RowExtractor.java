/*
 * Filters a tab-separated table by keyword. readMetadataFile loads the header and every non-blank
 * row, keeping both the split cells and the original line. createResultsFile then writes the
 * header and each row in which any cell matches any keyword. readMetadataFile must run first,
 * since createResultsFile reads the fields it fills. Matched rows are written back unchanged,
 * optionally preceded by a cell listing the names of the columns that matched.
 */
package gov.callanor.metadata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RowExtractor
{
	/**
	 * Original text of each kept row, index-aligned with mMetadata, so the output reproduces the
	 * input line exactly.
	 */
	private String[] mRows;
	private String[][] mMetadata;
	
	private String[] mColumnNames;
	
	private String mHeaderRow;
	
	
	public static void main(String[] args) throws IOException
	{
		if(args.length < 5)
		{
			printUsage();
			System.exit(-1);
		}
		
		File metadataFile = new File(args[0]);
		File outputFile = new File(args[1]);
		// Only the exact string true turns a flag on; any other text, including TRUE, means false.
		// Every argument from the fifth on is a keyword.
		boolean includeMatchedColumns = args[2].equals("true");
		boolean treatKeywordsAsRegex = args[3].equals("true");
		
		String[] keywords = new String[args.length-4];
		System.arraycopy(args, 4, keywords, 0, args.length-4);
		
		RowExtractor extractor = new RowExtractor();
		extractor.readMetadataFile(metadataFile);
		extractor.createResultsFile(outputFile, keywords, includeMatchedColumns, treatKeywordsAsRegex);
	}

	public static void printUsage()
	{
		System.err.println("USAGE: java RowExtractor <inputfile> <outputfile> <includecolumns> <keywords>");
		System.err.println("\t <inputfile> - The path of the input metadata file");
		System.err.println("\t <outputfile> - The path of the output file");
		System.err.println("\t (true|false) - determines if a column for the matching column names is included");
		System.err.println("\t (true|false) - treat keywords as a regular expression");
		System.err.println("\t <keywords> - The keywords to search for");
		
	}	
	
	public void createResultsFile(File resultsFile, String[] keywords, boolean displayMatchedColumns, boolean treatKeywordsAsRegex) throws IOException
	{	
		PrintWriter writer = new PrintWriter(new FileWriter(resultsFile));
		
		
		final int numRows = mMetadata.length;
		final int numColumns = mColumnNames.length;
		
		if(displayMatchedColumns)
			writer.print("MATCHED_COLUMNS\t");
		
		writer.println(mHeaderRow);
		
		
		Matcher[] matchers = null;
		// Each pattern is compiled once, case-insensitive, and its matcher is reset onto each
		// cell, so regex mode finds partial matches regardless of case. Plain mode below is a
		// case-sensitive substring test. Example: the keyword quartz matches a cell Quartz sand
		// only in regex mode.
		if(treatKeywordsAsRegex)
		{
			matchers = new Matcher[keywords.length];
			for(int i = 0; i < keywords.length; i++)
			{
				
				try
				{
					matchers[i] = Pattern.compile(keywords[i], Pattern.CASE_INSENSITIVE).matcher("");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					System.err.println("Bad regular expression:" + keywords[i]);
					System.err.println("Exiting...");
					System.exit(-1);
				}
			}
		}	

		for(int i = 0; i < numRows; i++)
		{				
			boolean matchedRow = false;
			List<String> matchedColumns = new ArrayList<String>();
			
			for(int j = 0; j < numColumns; j++)
			{
				boolean matchedColumn = false;
				
				// The first keyword found in a cell is enough to mark that column, so the
				// remaining keywords are not tried.
				for(int k = 0; k < keywords.length; k++)
				{
					String keyword = keywords[k];
					
					if(treatKeywordsAsRegex)
					{
						matchers[k].reset(mMetadata[i][j]);
						
						if(matchers[k].find())
						{
							matchedColumn = true;
							matchedRow = true;
							break;
						}
					}
					else
					{						
						if(mMetadata[i][j].indexOf(keyword) >= 0)
						{	
							matchedColumn = true;
							matchedRow = true;
							break;
						}
					}
				}
				
				
				if(matchedColumn)
					matchedColumns.add(mColumnNames[j]);
			}
			
			if(matchedRow)
			{		
				// Matched column names are joined with commas, for example Name,Description, and
				// form the extra first cell.
				if(displayMatchedColumns)
				{
					int numMatchedColumns = matchedColumns.size();
					for(int c = 0; c < numMatchedColumns; c++)
					{
						writer.print(matchedColumns.get(c));
						if(c < numMatchedColumns - 1)
							writer.print(",");
					}					
					writer.print("\t");
				}
				
				writer.println(mRows[i]);
			}
		}
		
		writer.close();
	}
	
	public void readMetadataFile(File metadataFile) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(metadataFile));
		String headerLine = reader.readLine();
		mHeaderRow = headerLine;
		// split drops trailing empty strings, so a header ending in tabs yields fewer column names
		// than it has tabs.
		mColumnNames = headerLine.split("\t");
		
		
		String line = null;
		List<String[]> splitRows = new ArrayList<String[]>();
		List<String> plainRows = new ArrayList<String>();
		
		while((line = reader.readLine()) != null)
		{
			if(line.trim().equals(""))
				continue;			
			
			// Each row gets exactly one slot per header column: extra fields are dropped, and a
			// short row leaves its later slots null. Unlike split, this keeps empty fields, so a
			// followed by two tabs gives a, an empty field and an empty field.
			String[] lineSplit = new String[mColumnNames.length];			
			
			int i = 0;
			
			
			// tabIndex starts at -1 so the first field begins at 0, and each step moves it to the
			// tab that ended the previous field. Example with three columns and the line a, tab,
			// b, tab, c: the fields are a, b and c, the last one taken to the end of the line.
			for(int tabIndex = -1; i < lineSplit.length; tabIndex = line.indexOf('\t', tabIndex + 1))
			{
				int nextTabIndex = line.indexOf('\t', tabIndex + 1);
				
				if(nextTabIndex != -1)
					lineSplit[i++]	= line.substring(tabIndex + 1, nextTabIndex);
				else
				{
					lineSplit[i++]	= line.substring(tabIndex + 1);
					break;
				}
			}
			
			splitRows.add(lineSplit);
			plainRows.add(line);
		}
		
		reader.close();
		
		mMetadata = splitRows.toArray(new String[splitRows.size()][]);
		mRows = plainRows.toArray(new String[plainRows.size()]);
		
	}	
}
