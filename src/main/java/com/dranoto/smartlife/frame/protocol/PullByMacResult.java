package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.net.response.CardSyncResponse;

/**
 * Answer of lock.pullByMac: the locks with these MACs.
 */
public class PullByMacResult extends CardSyncResponse {
}
