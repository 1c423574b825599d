/*
 * Stand-in for the Easemob chat SDK: told when the connection to the chat server is made or lost.
 * Here "connected" means that a login succeeded (there is no server to lose).
 */
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
