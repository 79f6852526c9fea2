/*
 * Stand-in for the China Telecom Egame billing SDK's pay listener
 * (cn.egame.terminal.paysdk.EgamePayListener), which is not available.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
