package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.net.response.CardListResponse;

/**
 * Answer of lock.pullById: the user's locks.
 */
public class PullByIdResult extends CardListResponse {
}
