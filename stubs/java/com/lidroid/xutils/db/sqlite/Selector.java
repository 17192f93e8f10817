// Stand-in for xUtils 2's Selector (own small replacement): a query on one entity's table with
// conditions, order, limit and offset. Values are kept as bind arguments, never put in the SQL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Selector {
    private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", ">", "<=", ">=",
            "LIKE", "NOT LIKE", "IS", "IS NOT");

    private final Class<?> entityType;
    private final List<String> conditions = new ArrayList<String>();
    private final List<String> args = new ArrayList<String>();
    private final List<String> order = new ArrayList<String>();
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Adds a condition; several are joined with AND. */
    public Selector where(String column, String op, Object value) {
        String operator = op == null ? "" : op.trim().toUpperCase(Locale.ROOT);
        // IN, NOT IN, BETWEEN and NOT BETWEEN are refused here, though xUtils 2's WhereBuilder
        // takes them. Conditions can only be joined with AND.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator " + op);
        }
        if (value == null) {
            boolean negated = operator.equals("!=") || operator.equals("<>") || operator.equals("IS NOT");
            conditions.add(EntityTable.quote(column) + (negated ? " IS NOT NULL" : " IS NULL"));
        } else {
            conditions.add(EntityTable.quote(column) + " " + operator + " ?");
            args.add(EntityTable.bindArg(value));
        }
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        order.add(EntityTable.quote(column) + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * xUtils 2 writes the values into the SQL text. Here each value is a placeholder, so this
     * string only runs with getArgs().
     */
    public String toSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(EntityTable.quote(EntityTable.of(entityType).name));
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", conditions));
        }
        if (!order.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", order));
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ? OFFSET ?");
        }
        return sql.toString();
    }

    public String[] getArgs() {
        List<String> all = new ArrayList<String>(args);
        if (limit >= 0 || offset > 0) {
            all.add(String.valueOf(limit));
            all.add(String.valueOf(offset));
        }
        return all.toArray(new String[0]);
    }
}
