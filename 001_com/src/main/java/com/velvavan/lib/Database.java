/*
 * An SQLite helper that builds and migrates its schema from SQL script assets and wraps common
 * queries and writes with logging. SQLiteOpenHelper calls onCreate or onUpgrade on the first open.
 * Both scan the assets' sql folder and pass matching script names to execSqlFile, which runs each
 * parsed statement. copyDatabase and checkDataBase deal with a prebuilt database file shipped as
 * an asset under the same name. The query and write helpers fetch the database from the helper and
 * report failure through return values such as null, 0, -1 or false; execNonQuery instead
 * rethrows.
 */
package com.velvavan.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Database extends SQLiteOpenHelper {

    private final static Logger logger = LoggerFactory.getLogger(Database.class);
    /**
     * Creation scripts sit in assets under sql and start with create- plus the version. Upgrade
     * scripts are named upgrade-<version>.sql.
     */
    protected String SQL_DIR = "sql";
    protected String CREATEFILE_PREFIX = "create-";
    protected String UPGRADEFILE_PREFIX = "upgrade-";
    protected String UPGRADEFILE_SUFFIX = ".sql";
    protected Context myContext;
    private String DBName;
    /**
     * Kept so onCreate can choose the creation scripts for the version the helper was built with.
     */
    private int DATABASE_VERSION;

    public Database(Context context, String name, int version) {
        super(context, name, null, version);
        this.DBName = name;
        this.DATABASE_VERSION = version;
        myContext = context;
    }

    /**
     * Executed when a database is first created using the current version.
     *
     * @param db
     *            the database
     * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String createfile_start = CREATEFILE_PREFIX + DATABASE_VERSION;
            for (String f : AssetUtils.list(SQL_DIR, myContext.getAssets())) {
                // For version 3, create-3.sql matches, but create-31.sql does not, because the
                // character after the prefix is a digit. Every match runs, in the sorted name
                // order that AssetUtils.list returns.
                if (f.startsWith(createfile_start) && (f.length() == createfile_start.length()
                        || !Character.isDigit(f.charAt(createfile_start.length())))) {
                    execSqlFile(f, db);
                }
            }
        } catch (IOException e) {
            // Failure to list or read a script is rethrown unchecked, so the open that triggered
            // creation fails. SQLiteOpenHelper runs onCreate inside a transaction, so a partial
            // create is rolled back.
            logger.error("Database upgrade failed ", e);
            throw new RuntimeException("Database upgrade failed", e);
        }
    }

    /**
     * Executed when an existing database is upgraded.
     *
     * @param db
     *            the database
     * @param oldVersion
     *            the previous version
     * @param newVersion
     *            the current version
     * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int fileversion;
        try {
            for (String f : AssetUtils.list(SQL_DIR, myContext.getAssets())) {
                if (f.startsWith(UPGRADEFILE_PREFIX)) {
                    // Strips the prefix and suffix to get the number, so upgrade-4.sql gives 4.
                    // The name must end in .sql and hold only digits in between; otherwise
                    // parseInt throws NumberFormatException, which is not caught here.
                    String versionstr = f.substring(UPGRADEFILE_PREFIX.length(), f.length()
                            - UPGRADEFILE_SUFFIX.length());
                    fileversion = Integer.parseInt(versionstr);
                    // Only the steps after the old version, up to and including the new one, run.
                    // Going from 2 to 4 runs upgrade-3.sql and upgrade-4.sql, but not
                    // upgrade-2.sql or upgrade-5.sql.
                    if (fileversion > oldVersion && fileversion <= newVersion) {
                        execSqlFile(f, db);
                    }
                }
            }
        } catch (IOException e) {
            logger.error("Database upgrade failed ", e);
            throw new RuntimeException("Database upgrade failed", e);
        }
    }

    /**
     * Executed when an existing database is downgraded.
     *
     * @param db
     *            the database
     * @param oldVersion
     *            the previous version
     * @param newVersion
     *            the current version
     * @see SQLiteOpenHelper#onDowngrade(SQLiteDatabase, int, int)
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding replaces SQLiteOpenHelper's default, which throws on a downgrade. Here the
        // schema is left unchanged and only a warning is logged before the helper records the new
        // version.
        logger.warn("Old version: " + String.valueOf(oldVersion) + ", New version: " + String.valueOf(newVersion));
    }

    /**
     * Execute an sql file.
     *
     * @param file
     *            the name, without the path, of the file
     * @param db
     *            the database
     * @throws SQLException
     *             the SQL exception
     * @throws IOException
     *             the i/o exception
     */
    protected void execSqlFile(String file, SQLiteDatabase db) throws SQLException, IOException {
        for (String sql : SQLParser.parseSqlFile(SQL_DIR + "/" + file, myContext.getAssets())) {
            db.execSQL(sql);
        }
    }

    /**
     * Copies the asset whose name equals the database name, byte for byte, into the file at the
     * app's database path.
     */
    protected void copyDatabase() throws IOException {
        //Open your local db, as the input stream
        InputStream myInput = myContext.getAssets().open(DBName);
        try {
            // Path to the just created empty db
            String outFileName = myContext.getDatabasePath(DBName).getPath();
            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            // The nested finally blocks close the output before the input, and each stream is
            // closed even if the copy throws.
            try {
                //transfer bytes from the inputfile to the outputfile
                int length;
                byte[] buffer = new byte[1024];
                // Reads 1024-byte chunks until read returns -1 at the end of the stream; each
                // write uses only the bytes actually read.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }

    }

    protected boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = myContext.getDatabasePath(DBName).getPath();
            // Opening read-write succeeds only if a usable database file is there. Any exception,
            // such as a missing file, is swallowed and reported as false, and a handle that did
            // open is closed at once.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ignored) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    public String getDatabasePath() {
        return myContext.getDatabasePath(DBName).getPath();
    }

    public Cursor execCursorQuery(String selectQuery) {
        SQLiteDatabase db;
        Cursor c = null;
        try {
            logger.debug("Inside execCursorQuery try: " + '\n'
                    + '\t' + selectQuery);
            db = this.getReadableDatabase();
            // The cursor is returned open and the caller must close it. If the query fails, null
            // is returned instead, so callers need to check for it.
            c = db.rawQuery(selectQuery, null);
            // Do not close db connections here as we are trying to get result;
            // this method is used to execute any select statements.
        } catch (Exception e) {
            logger.error("Inside execCursorQuery exception", e);
        }
        return c;
    }

    public void execNonQuery(String noneQuery) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            logger.debug("Inside execNonQuery try: " + '\n'
                    + '\t' + noneQuery);
            // Unlike the other helpers, a failure here is rethrown unchecked instead of being
            // returned as a value.
            db.execSQL(noneQuery);
        } catch (Exception e) {
            logger.error("Inside execNonQuery exception", e);
            throw new RuntimeException("execNonQuery failed", e);
        }
    }

    public int insert(String tableName, ContentValues fieldValues) {
        long lastInsertId;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            logger.debug("Inside insert try: " + '\t'
                    + tableName + ": " + fieldValues.toString());
            // insertOrThrow turns a rejected row into an exception, which the catch maps to a
            // return of 0. The new row id is narrowed to int.
            lastInsertId = db.insertOrThrow(tableName, null, fieldValues);
            // Must clear the ContentValues object after use.
            fieldValues.clear();
        } catch (Exception e) {
            logger.error("Inside insert exception", e);
            // On failure fieldValues is not cleared, because the clear is skipped when
            // insertOrThrow throws.
            return 0;
        }
        return (int) lastInsertId;
    }

    public int update(String tableName, ContentValues fieldValues, String condition) {
        long update = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            logger.debug("Inside update try: " + '\t'
                    + " " + tableName, fieldValues);
            // condition is a raw WHERE clause with no bound arguments, and a null condition
            // updates every row. Returns the number of rows changed, or -1 if anything fails.
            update = db.update(tableName, fieldValues, condition, null);
            // Must clear the ContentValues object after use.
            fieldValues.clear();
        } catch (Exception e) {
            logger.error("Inside update exception", e);
        }
        return (int) update;
    }

    public int truncate(String tableName) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            logger.debug("Inside truncate try: " + '\t'
                    + " Delete from " + tableName);
            // All rows are deleted first. Then the table's entry in SQLITE_SEQUENCE is removed, so
            // an AUTOINCREMENT key starts again from 1. The name is concatenated into the first
            // statement but bound as a parameter in the second.
            db.execSQL("Delete from " + tableName);
            logger.debug(" \t DELETE FROM SQLITE_SEQUENCE" + " WHERE name='" + tableName +
                    "'");
            db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name=?", new Object[]{tableName});
        } catch (Exception e) {
            logger.error("Inside truncate exception", e);
        }
        // Returns -1 whether or not the deletes succeeded; errors are only logged.
        return -1;
    }

    public Boolean checkColumnExist(String columnName, String tableName) {
        boolean isExist;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            isExist = true;
            // A column counts as existing if selecting it succeeds. An unknown column or table
            // makes the query throw, which yields false. The cursor is closed at once because no
            // rows are read.
            db.rawQuery("SELECT " + columnName + " FROM " + tableName, null).close();

        } catch (Exception e) {
            logger.info("Column Check Error: " + '\t' +
                    " SELECT " + columnName + " FROM " + tableName, e);
            return false;
        }

        return isExist;
    }

    public void closeAll() {
        // Each getter returns the helper's database, opening it if needed, and the database is
        // closed when found open.
        if (this.getReadableDatabase().isOpen()) {
            this.getReadableDatabase().close();
        }
        if (this.getWritableDatabase().isOpen()) {
            this.getWritableDatabase().close();
        }
    }


}
