// Stand-in for an AppMetrica registry entry: empty, only so EntryRegistry compiles.
package com.yandex.metrica.registry;

import com.yandex.metrica.impl.core.Event;

public interface Entry<T extends Event> {
}
