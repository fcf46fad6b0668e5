// Stand-in for an AppMetrica event: empty, only so EntryRegistry compiles.
package com.yandex.metrica.impl.core;

public interface Event {
}
