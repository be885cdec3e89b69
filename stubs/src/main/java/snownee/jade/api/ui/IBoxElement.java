// Stand-in for Jade's IBoxElement: the tooltip's root box (type only).
package snownee.jade.api.ui;

public interface IBoxElement {
}
