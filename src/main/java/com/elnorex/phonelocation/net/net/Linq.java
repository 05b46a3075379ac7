/*
 * Small list wrapper: of wraps a list and treats null as empty, map builds a new wrapped list, and
 * join concatenates the items with a separator.
 */
package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

public class Linq<T> {
    private final List<T> list;

    private Linq(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public static <T> Linq<T> of(List<T> list) {
        return new Linq<>(list);
    }

    public <R> Linq<R> map(Func<T, R> func) {
        List<R> result = new ArrayList<>();
        for (T item : list) {
            result.add(func.apply(item));
        }
        return new Linq<>(result);
    }

    public String join(String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The separator goes before every item except the first: [a, b, c] joined with ", "
            // gives "a, b, c", and an empty list gives an empty string.
            builder.append(i == 0 ? "" : separator).append(list.get(i));
        }
        return builder.toString();
    }

    public interface Func<T, R> {
        R apply(T t);
    }
}
