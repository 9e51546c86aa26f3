/*
 * Declares one callback that takes an ExplainScope, a string list and a boolean.
 */
package com.permissionx.guolindev.a;

import java.util.List;

public interface b {

    void a(com.permissionx.guolindev.request.ExplainScope permissionRequest, List<String> denyList, boolean isForever);
}
