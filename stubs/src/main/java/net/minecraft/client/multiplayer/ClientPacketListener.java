// Stand-in for the client's connection to the server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
