// Part of the own small replacement of xUtils 2 (not served by any registry): how an entity class
// maps to a SQLite table. Table = @Table name, else the class name with '.' replaced by '_'.
// Columns = the non-static, non-transient fields of simple types (int, long, short, boolean,
// float, double, their boxes, String, java.util.Date, java.sql.Date), named by @Column, else by
// the field name. The key is the @Id field, else a field named "id"; an integer key is
// AUTOINCREMENT.
package com.lidroid.xutils.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EntityTable {
    private static final Map<Class<?>, EntityTable> CACHE = new ConcurrentHashMap<Class<?>, EntityTable>();
    private static final List<Class<?>> INTEGERS = Arrays.<Class<?>>asList(int.class, Integer.class,
            long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class,
            java.util.Date.class, java.sql.Date.class);
    private static final List<Class<?>> REALS = Arrays.<Class<?>>asList(float.class, Float.class, double.class, Double.class);

    public final Class<?> type;
    public final String name;
    /** The key field, or null. */
    public final Field id;
    public final String idColumn;
    public final boolean autoIncrement;
    /** Column name to field, the key excluded. */
    public final Map<String, Field> columns = new LinkedHashMap<String, Field>();

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getName().replace('.', '_');
        Field key = null;
        Field namedId = null;
        Map<String, Field> all = new LinkedHashMap<String, Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || !isSimple(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                if (key == null && field.isAnnotationPresent(Id.class)) {
                    key = field;
                } else {
                    String column = columnName(field);
                    if (!all.containsKey(column)) {
                        all.put(column, field);
                    }
                    if (namedId == null && field.getName().equals("id")) {
                        namedId = field;
                    }
                }
            }
        }
        if (key == null) {
            key = namedId;
        }
        id = key;
        idColumn = key == null ? null : columnName(key);
        for (Map.Entry<String, Field> entry : all.entrySet()) {
            if (entry.getValue() != key) {
                columns.put(entry.getKey(), entry.getValue());
            }
        }
        Class<?> keyType = key == null ? null : key.getType();
        autoIncrement = keyType == int.class || keyType == Integer.class || keyType == long.class || keyType == Long.class;
    }

    public static EntityTable of(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    private static boolean isSimple(Class<?> t) {
        return t == String.class || INTEGERS.contains(t) || REALS.contains(t);
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> t) {
        return INTEGERS.contains(t) ? "INTEGER" : REALS.contains(t) ? "REAL" : "TEXT";
    }

    public String createSql() {
        List<String> parts = new ArrayList<String>();
        if (id != null) {
            parts.add(quote(idColumn) + (autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(id.getType()) + " PRIMARY KEY"));
        }
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            parts.add(quote(entry.getKey()) + " " + sqlType(entry.getValue().getType()));
        }
        return "CREATE TABLE IF NOT EXISTS " + quote(name) + " (" + String.join(", ", parts) + ")";
    }

    /** A value as a bind argument: booleans as 1/0, dates as milliseconds. */
    public static String bindArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof java.util.Date) {
            return String.valueOf(((java.util.Date) value).getTime());
        }
        return String.valueOf(value);
    }

    public Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The row values of entity; the key is left out when it is auto-increment. */
    public ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        if (id != null && !autoIncrement) {
            put(values, idColumn, get(id, entity));
        }
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            put(values, entry.getKey(), get(entry.getValue(), entity));
        }
        return values;
    }

    private static void put(ContentValues values, String name, Object v) {
        String column = quote(name);
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof java.util.Date) {
            values.put(column, ((java.util.Date) v).getTime());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else {
            values.put(column, v.toString());
        }
    }

    /** Sets the key field to a new row id. */
    public void setId(Object entity, long rowId) {
        try {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A new entity filled from the cursor's current row. */
    public Object read(Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        if (id != null) {
            set(entity, id, cursor, cursor.getColumnIndex(idColumn));
        }
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            set(entity, entry.getValue(), cursor, cursor.getColumnIndex(entry.getKey()));
        }
        return entity;
    }

    private static void set(Object entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> t = field.getType();
        Object v;
        if (t == int.class || t == Integer.class) {
            v = cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            v = cursor.getLong(index);
        } else if (t == short.class || t == Short.class) {
            v = cursor.getShort(index);
        } else if (t == boolean.class || t == Boolean.class) {
            v = cursor.getInt(index) != 0;
        } else if (t == float.class || t == Float.class) {
            v = cursor.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            v = cursor.getDouble(index);
        } else if (t == java.sql.Date.class) {
            v = new java.sql.Date(cursor.getLong(index));
        } else if (t == java.util.Date.class) {
            v = new java.util.Date(cursor.getLong(index));
        } else {
            v = cursor.getString(index);
        }
        field.set(entity, v);
    }
}
