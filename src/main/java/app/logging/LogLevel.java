package app.logging;

/**
 * Declares an enum with five constants in a fixed declaration order.
 */
public enum LogLevel {

    V,

    D,

    I,

    W,

    E,
}
