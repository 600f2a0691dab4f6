/*
 * Turns an SQL script into a list of single statements. Either overload reads the whole script,
 * removeComments drops comment and blank lines and joins the rest into one string, and
 * splitSqlScript then cuts that string at each semicolon outside a single-quoted literal, trimming
 * every statement.
 */
package com.velvavan.lib;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SQLParser {

	/**
	 * Parse file and split the queries
	 * 
	 * @throws IOException
	 */
	public static List<String> parseSqlFile(String filename,
			AssetManager assetManager) throws IOException {
		InputStream inputStream = assetManager.open(filename);
		try {
			return parseSqlFile(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Closing the BufferedReader inside removeComments also closes this stream, so it cannot be
	 * read again after the call.
	 */
	public static List<String> parseSqlFile(InputStream inputStream)
			throws IOException {
		String sql = removeComments(inputStream);
		return splitSqlScript(sql, ';');
	}

	/**
	 * Removes the comments from the string
	 */
	private static String removeComments(InputStream inputStream)
			throws IOException {
		// StringBuilder
		StringBuilder sbNoComments = new StringBuilder();

		// current line
		String cl;

		// blockComment detection
		String blockComment = null;
		String eol;

		// open the stream for reading
		InputStreamReader stream = new InputStreamReader(inputStream);
		BufferedReader breader = null;

		try {
			breader = new BufferedReader(stream);

			while ((cl = breader.readLine()) != null) {
				cl = cl.trim();
				if (blockComment != null) {
					if (blockComment.equals("/*")) {
						eol = "*/";
					} else {
						eol = "}";
					}
					if (cl.endsWith(eol)) {
						blockComment = null;
					}
				} else {
					// not in block comment
					if (cl.startsWith("/*")) {
						if (!cl.endsWith("*/")) {
							blockComment = "/*";
						}
					} else if (cl.startsWith("{")) {
						if (!cl.endsWith("}")) {
							blockComment = "{";
						}
					} else if (cl.startsWith("--") || cl.equals("")) {
						// Comment line or empty line
					} else {
						// A single space joins kept lines so words on adjacent lines stay apart,
						// e.g. "SELECT a" and "FROM t" become "SELECT a FROM t".
						if (sbNoComments.length() > 0) {
							sbNoComments.append(' ');
						}
						sbNoComments.append(cl);
					}
				}
			}
		} finally {
			if (breader != null) {
				breader.close();
			}
		}
		return sbNoComments.toString();
	}

	private static List<String> splitSqlScript(String sql, char delimiter) {
		List<String> statements = new ArrayList<String>();

		StringBuilder sbStatement = new StringBuilder();
		boolean inLiteral = false;
		char[] sqlArray = sql.toCharArray();
		for (int i = 0; i < sql.length(); i++) {
			// Each quote flips the flag, so the semicolon in 'a;b' stays inside its statement, and
			// a doubled quote '' leaves the flag unchanged.
			if (sqlArray[i] == '\'') {
				inLiteral = !inLiteral;
			}
			if ((sqlArray[i] == delimiter) && !inLiteral) {
				if (sbStatement.length() > 0) {
					statements.add(sbStatement.toString().trim());
					sbStatement = new StringBuilder();
				}
			} else {
				sbStatement.append(sqlArray[i]);
			}
		}
		// A last statement with no closing semicolon is still returned, so "A;B" gives "A" and
		// "B".
		if (sbStatement.length() > 0) {
			statements.add(sbStatement.toString().trim());
		}
		return statements;
	}
}
