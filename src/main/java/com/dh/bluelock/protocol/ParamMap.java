package com.dh.bluelock.protocol;

import java.util.HashMap;

/**
 * Protocol parameters set at run time, by name (ProtocolConstants.PARAM_MAP).
 */
final class ParamMap extends HashMap<String, Object> {
}
