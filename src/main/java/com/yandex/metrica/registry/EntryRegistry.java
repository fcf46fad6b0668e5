/*
 * Holds a list of entries for Event subtypes and hands out that same list reference.
 */
package com.yandex.metrica.registry;

import com.yandex.metrica.impl.core.Event;

import java.util.List;

public class EntryRegistry {
    private List<Entry<? extends Event>> entries;

    public List<Entry<? extends Event>> getEntries() {
        return entries;
    }
}
