/*
 * Builds and runs SELECT queries for one table from settings kept in the inherited JSON config,
 * and runs them on the inherited db. Subclasses supply the table name in configure, and callers
 * may add a filter with setReadingFilter. query then assembles the SQL from the table, the field
 * list and the filter, and runs it with rawQuery.
 */
package com.ixsalia.util.pinyin;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONException;

public abstract class SqlModel extends ModelBase
{
    protected final String tableNameKey = "IXSALIA_TABLE_NAME";
    protected String tableName = null;
    protected final String readingFieldNamesKey = "IXSALIA_READING_FIELD_NAMES";
    protected final String readingFilterClauseKey = "IXSALIA_READING_FILTER_CLAUSE";
    protected final String readingFilterArgsKey = "IXSALIA_READING_FILTER_PARAMETERIZED_ARRAY";
    protected final String updatingFieldNamesKey = "IXSALIA_UPDATING_FIELD_NAMES";
    protected final String updatingValuesKey = "IXSALIA_UPDATING_VALUES_IN_PARAMETERIZED_ARRAY";
    protected final String updatingFilterClauseKey = "IXSALIA_UPDATING_FILTER_CLAUSE";
    protected final String updatingFilterArgsKey = "IXSALIA_UPDATING_FILTER_PARAMETERIZED_ARRAY";
    protected final String deletingFilterKey = "IXSALIA_DELETING_FILTER";
    protected String filterClause = null;
    protected String filterArgs = null;

    public SqlModel(Context context)
    {
      super(context);
      try
      {
        configure();
        // configure must set tableName before this line runs, since the name is copied into config
        // only here; later setTableName calls change the field but not config, and query reads the
        // field.
        config.put("IXSALIA_TABLE_NAME", this.tableName);
      } catch (JSONException exception) {
        exception.printStackTrace();
      }
    }

    protected abstract void configure();

    private String readingFieldNames()
    {
        String fieldNames = null;
        try {
            // getString throws when the key is absent; the catch leaves null, and the field list
            // falls back to "*".
            fieldNames = config.getString("IXSALIA_READING_FIELD_NAMES");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        if (fieldNames == null) {
            fieldNames = "*";
        }
        return fieldNames;
    }

    private String readingFilterClause()
    {
        String clause = null;
        try {
            // An absent clause throws inside get and ends as null, which makes query leave out the
            // WHERE part.
            clause = (String)config.get("IXSALIA_READING_FILTER_CLAUSE");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return clause;
    }

    private String[] readingFilterArgs() {
        String[] args = null;
        try {
            // The cast expects the String[] stored by setReadingFilter; with no filter set the
            // result is null, and rawQuery gets no bound arguments.
            args = (String[])config.get("IXSALIA_READING_FILTER_PARAMETERIZED_ARRAY");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return args;
    }

    public final void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    protected final boolean setReadingFilter(String clause, String[] args) {
        boolean success = false;
        try {
            // Overwrites any earlier filter, so each query uses only the most recent clause and
            // arguments.
            config.put("IXSALIA_READING_FILTER_CLAUSE", clause);
            config.put("IXSALIA_READING_FILTER_PARAMETERIZED_ARRAY", args);
            success = true;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return success;
    }

    public Cursor query()
    {
        Cursor cursor = null;
        Exception error = null;
        try
        {
            String table = this.tableName;

            // A null tableName throws here and is caught below, so query returns null for a null
            // table name as well as for an empty one.
            if (table.equals("")) {
                error = new Exception("no sSqlModelTableName");
                error.printStackTrace();
            } else {
                String fieldNames = readingFieldNames();
                if ((fieldNames != null) && (!fieldNames.equals(null)) && (fieldNames.length() != 0)) {
                    String clause = readingFilterClause();
                    String[] args = readingFilterArgs();
                    // For PinyinTable with the filter "_id = ?", this yields "select * from
                    // t_pinyin  where _id = ?", with the ? bound from args.
                    String sql = "select " + fieldNames + " from " + table + " " + (clause != null ? " where " + clause : "");

                    cursor = db.rawQuery(sql, args);
                } else {
                    error = new Exception("no Column Names");
                    error.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (error != null) {
              error.printStackTrace();
            }
        }
        return cursor;
    }
}
