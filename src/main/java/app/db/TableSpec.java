package app.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The expected schema of a table: its name and its columns.
 */
public class TableSpec {

    public String tableName;
    public List<Column> columns = new ArrayList<>();

    public TableSpec(String tableName) {
        this.tableName = tableName;
    }

    public TableSpec column(String name) {
        columns.add(new Column(name));
        return this;
    }

    public static class Column {
        public final String name;

        public Column(String name) {
            this.name = name;
        }
    }
}
