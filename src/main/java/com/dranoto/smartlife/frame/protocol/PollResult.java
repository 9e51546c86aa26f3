package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.config.FeatureConfig;

/**
 * Answer of sdk.poll: the feature switches.
 */
public class PollResult extends FeatureConfig {
}
