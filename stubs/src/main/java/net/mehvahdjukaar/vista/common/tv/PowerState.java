// Stand-in for Vista's PowerState: whether a television is switched on.
package net.mehvahdjukaar.vista.common.tv;

public enum PowerState {
    OFF, ON;

    public boolean isOn() {
        return this == ON;
    }
}
