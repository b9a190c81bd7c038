// Stand-in for the plug-in host's SDK core, which is not in this repository: only what the plug-in uses.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {
}
