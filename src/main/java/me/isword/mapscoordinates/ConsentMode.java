/*
 * Three consent choices, each carrying an integer code: 1, 0 and -1.
 */
package me.isword.mapscoordinates;

public enum ConsentMode {
    ALWAYS_DO(1),
    ASK(0),
    NEVER_DO(-1);

    private final int value;

    public final int getValue() {
        return this.value;
    }

    private ConsentMode(int value) {
        this.value = value;
    }
}
