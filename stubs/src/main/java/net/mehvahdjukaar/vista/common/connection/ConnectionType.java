// Stand-in for Vista's ConnectionType: a television alone, or its part in a joined screen (the master holds the
// screen's data, the members point back to it).
package net.mehvahdjukaar.vista.common.connection;

public enum ConnectionType {
    SINGLE, MASTER, MEMBER
}
