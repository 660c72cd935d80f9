/*
 * Pairs SQL text with its positional ? arguments in placeholder order; the given list is kept, not
 * copied.
 */
package com.alsadex.modules.lns.list;

import java.util.List;

public class SqlQuery {
    private List<String> args;

    private String sql;

    public SqlQuery(String sql, List<String> args) {
        this.args = args;
        this.sql = sql;
    }

    public List<String> getArgs() {
        return args;
    }

    public String getSql() {
        return sql;
    }
}
