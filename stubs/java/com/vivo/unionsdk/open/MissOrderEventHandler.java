/*
 * Stand-in for the vivo union SDK (sign-in and billing), which is not served by any registry.
 * It lets the project's code run: it has only the members the project calls.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfoList);
}
