// Stand-in for ActiveAndroid (not served by any registry): one SQLite database; a table per
// @Table model with an "Id" INTEGER PRIMARY KEY and one INTEGER column per @Column field
// (long, boolean as 0/1, Calendar as epoch milliseconds).
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /** Opens (or creates) the application's database; call once from Application.onCreate. */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        database = context.getApplicationContext().openOrCreateDatabase("activeandroid.db", Context.MODE_PRIVATE, null);
    }

    /** Every row of type's table, in insertion order (used by Select). */
    public static <T extends Model> List<T> selectAll(Class<T> type) {
        List<T> rows = new ArrayList<T>();
        Cursor cursor = getDatabase(type).query(getTableName(type), null, null, null, null, null, "Id");
        try {
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                row.load(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The database with type's table, created if missing. */
    static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : getColumns(type)) {
            sql.append(", ").append(field.getAnnotation(Column.class).name()).append(" INTEGER");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    static String getTableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /** The @Column fields of type and its superclasses, made accessible. */
    static List<Field> getColumns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        return columns;
    }
}
