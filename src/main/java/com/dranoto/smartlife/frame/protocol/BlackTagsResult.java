package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.net.response.BlackCardResponse;

/**
 * Answer of lock.getBlackTags.
 */
public class BlackTagsResult extends BlackCardResponse {
}
