/*
 * A plain holder of a table name and its column list; columns starts as an empty list.
 */
package app.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The expected schema of a table: its name and its columns.
 */
public class TableSpec {

    public String tableName;
    public List<Column> columns = new ArrayList<>();

    public static class Column {
        public String name;
    }
}
