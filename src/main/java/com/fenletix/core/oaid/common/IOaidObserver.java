/*
 * Callback through which an OaidApi delivers its result: an Oaid pairs the provider name with the
 * id it read, both fixed once built.
 */
package com.fenletix.core.oaid.common;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    final class Oaid {
        public final String name;
        public final String oaid;

        public Oaid(String name, String oaid) {
            this.name = name;
            this.oaid = oaid;
        }
    }
}
