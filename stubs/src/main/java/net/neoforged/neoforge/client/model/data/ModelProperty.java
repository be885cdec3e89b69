// Stand-in for NeoForge's ModelProperty: a typed key into ModelData.
package net.neoforged.neoforge.client.model.data;

public class ModelProperty<T> {
}
