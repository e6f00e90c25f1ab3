/*
 * Predicates run as lambdas over a Row: satisfies captures the array expression when called, and
 * binds each element to the variable name before evaluating the condition.
 */
package com.couchbase.lite;

import java.util.List;

/**
 * Stand-in for Couchbase Lite's ArrayExpression (stubs/): ANY variable IN array SATISFIES condition,
 * true when one element does. A variable named "v.path" reads path inside the element bound to v.
 */
public final class ArrayExpression {
    private final String variable;
    private Expression array;

    private ArrayExpression(String variable) {
        this.variable = variable;
    }

    public static Expression variable(String name) {
        return new Variable(name);
    }

    public static ArrayExpression any(Expression variable) {
        return new ArrayExpression(((Variable) variable).name);
    }

    public ArrayExpression in(Expression array) {
        this.array = array;
        return this;
    }

    public Expression satisfies(Expression condition) {
        Expression list = array;
        return Expression.of(row -> {
            Object items = list.eval(row);
            if (!(items instanceof List)) return items == Expression.MISSING ? Expression.MISSING : null;
            for (Object item : (List<?>) items) {
                if (Boolean.TRUE.equals(condition.eval(row.withVar(variable, item)))) return true;
            }
            return false;
        });
    }

    private static final class Variable extends Expression {
        final String name;

        Variable(String name) {
            this.name = name;
        }

        @Override
        Object eval(Row row) {
            int dot = name.indexOf('.');
            String var = dot < 0 ? name : name.substring(0, dot);
            return row.vars.containsKey(var) ? Row.path(row.vars.get(var), dot < 0 ? "" : name.substring(dot + 1)) : MISSING;
        }
    }
}
