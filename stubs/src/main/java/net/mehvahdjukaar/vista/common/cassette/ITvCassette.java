// Stand-in for Vista's ITvCassette: an item a television can play.
package net.mehvahdjukaar.vista.common.cassette;

public interface ITvCassette {
}
