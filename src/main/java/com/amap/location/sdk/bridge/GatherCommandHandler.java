/*
 * Turns tunnel commands of type 5 into JSON messages {"poscol_cmd": n} sent to the host. State 1
 * stores the command and sends 0. State 2 sends 2. States 3 and 4 resend 2 or 0 only while the
 * last start left the state at 0.
 */
package com.amap.location.sdk.bridge;

import com.amap.gather.host.param.GatherParam;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherCommandHandler {

    private static String cmdParam = "";
    private static boolean enabled = false;

    /**
     * 向宿主发送采集指令
     */
    private static void sendCommand(int cmd) {
        //send cmd
        JSONObject obj = new JSONObject();
        try {
            obj.put("poscol_cmd", cmd);
        } catch (JSONException e) {
            ALLog.e("GatherWrapper", e);
        }
        IcecreamHostUtils.sendParam(obj.toString());
    }

    /**
     * Starts at -1, so states 3 and 4 are ignored until a state 1 command arrives.
     */
    private static int state = -1;

    /**
     * Only the type and state are read; the two long arguments are not used. Trace: 1 sends 0 and
     * sets state 0, 3 then sends 2 without changing state, and 4 then sends 0. After 2, the state
     * is 2 and further 3 or 4 commands send nothing.
     */
    public static void onGatherCommand(int tunnelCmdType, int cmdState, long extravavl,
                                 long extravavBln, String cmd) {

        if (tunnelCmdType == 5) {
            if (cmdState == 1) {
                // A null command is stored as an empty string.
                GatherParam.command = cmd == null ? "" : cmd;
                sendCommand(0);
                state = 0;
            } else if (cmdState == 2) {
                sendCommand(2);
                state = 2;
            } else if (cmdState == 3) {
                if (state == 0) {
                    sendCommand(2);
                }
            } else if (cmdState == 4) {
                if (state == 0) {
                    sendCommand(0);
                }
            }
        }
    }
}
