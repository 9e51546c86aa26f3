/*
 * Declares one callback that takes a ForwardScope and a list of permission strings.
 */
package com.permissionx.guolindev.a;

import java.util.List;

public interface c {

    void a(com.permissionx.guolindev.request.ForwardScope forwardScope, List<String> grantList);

}
