// Stand-in for xUtils 2's DbUtils (own small replacement; xUtils is served by no registry):
// entity storage over android.database.sqlite in one database file, "xUtils.db", opened with
// Context.openOrCreateDatabase. Tables are made on the first save; finds on a table that does not
// exist yet answer null. Values always go in as bind arguments. The mapping is in
// db.sqlite.EntityTable.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.EntityTable;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DbUtils {
    public static final String DATABASE_NAME = "xUtils.db";
    /** One open database per application (a test environment makes a new application). */
    private static final Map<Context, SQLiteDatabase> OPEN = new WeakHashMap<Context, SQLiteDatabase>();

    private final SQLiteDatabase db;
    private final Set<String> knownTables = new HashSet<String>();

    private DbUtils(Context context) {
        this.db = open(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Makes a new wrapper on each call, all sharing the one database of the application; xUtils 2
     * instead keeps one DbUtils per database name and hands that same one back.
     */
    public static DbUtils create(Context context) {
        return new DbUtils(context);
    }

    private static SQLiteDatabase open(Context context) {
        synchronized (OPEN) {
            SQLiteDatabase database = OPEN.get(context);
            if (database == null || !database.isOpen()) {
                database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                OPEN.put(context, database);
            }
            return database;
        }
    }

    private boolean tableExists(EntityTable table) {
        synchronized (knownTables) {
            if (knownTables.contains(table.name)) {
                return true;
            }
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name});
        try {
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists) {
                synchronized (knownTables) {
                    knownTables.add(table.name);
                }
            }
            return exists;
        } finally {
            cursor.close();
        }
    }

    private void ensureTable(EntityTable table) {
        if (!tableExists(table)) {
            db.execSQL(table.createSql());
        }
    }

    public void save(Object entity) throws DbException {
        try {
            EntityTable table = EntityTable.of(entity.getClass());
            ensureTable(table);
            long rowId = db.insertOrThrow(EntityTable.quote(table.name), null, table.values(entity));
            if (table.autoIncrement) {
                // Writes the new row id back into an auto-increment id field; xUtils 2 save leaves
                // the id unset and sets it only in saveBindingId.
                table.setId(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            EntityTable table = EntityTable.of(entity.getClass());
            if (table.id == null) {
                throw new DbException(entity.getClass().getName() + " has no id to delete by");
            }
            if (tableExists(table)) {
                db.delete(EntityTable.quote(table.name), EntityTable.quote(table.idColumn) + " = ?",
                        new String[]{EntityTable.bindArg(table.get(table.id, entity))});
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            EntityTable table = EntityTable.of(entityType);
            if (tableExists(table)) {
                db.delete(EntityTable.quote(table.name), null, null);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The matching rows, or null when the table does not exist yet. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, false);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, true);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, boolean firstOnly) throws DbException {
        EntityTable table = EntityTable.of(selector.getEntityType());
        try {
            if (!tableExists(table)) {
                return null;
            }
            List<T> rows = new ArrayList<T>();
            Cursor cursor = db.rawQuery(selector.toSql(), selector.getArgs());
            try {
                while (cursor.moveToNext()) {
                    rows.add((T) table.read(cursor));
                    if (firstOnly) {
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
            return rows;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
