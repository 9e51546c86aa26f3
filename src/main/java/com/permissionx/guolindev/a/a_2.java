/*
 * Declares one callback that takes an ExplainScope and a list of permission strings.
 */
package com.permissionx.guolindev.a;

import java.util.List;

public interface a_2 {

    void a(com.permissionx.guolindev.request.ExplainScope permissionRequest, List<String> grantList);
}
