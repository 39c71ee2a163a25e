// Stand-in for ActiveAndroid's Model (ActiveAndroid is not served by any registry): save() writes
// the @Column fields as bound values, inserting on the first save and updating that row later.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.Calendar;

public abstract class Model {

    private Long id;

    /**
     * Unlike ActiveAndroid, whose save() returns the row id and also stores String and other field
     * types, this returns nothing and casts every non-null value that is not Boolean or Calendar
     * to Number, so a String field fails here.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                Object value = field.get(this);
                String name = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1L : 0L);
                } else if (value instanceof Calendar) {
                    values.put(name, ((Calendar) value).getTimeInMillis());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.getTableName(getClass());
        if (id == null) {
            id = ActiveAndroid.getDatabase(getClass()).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Fills this model from the cursor's current row. */
    void load(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : ActiveAndroid.getColumns(getClass())) {
            int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            Class<?> type = field.getType();
            if (cursor.isNull(i)) {
                if (!type.isPrimitive()) {
                    field.set(this, null);
                }
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(this, cursor.getLong(i) != 0);
            } else if (type == Calendar.class) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(cursor.getLong(i));
                field.set(this, calendar);
            } else {
                field.set(this, cursor.getLong(i));
            }
        }
    }
}
