/*
 * Stand-in for the China Telecom Egame billing SDK's exit listener
 * (cn.egame.terminal.paysdk.EgameExitListener), which is not available.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
