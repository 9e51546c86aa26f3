/*
 * Declares onResult, which takes a boolean plus grantList and denyList string lists.
 */
package com.permissionx.guolindev.a;

import java.util.List;

public interface d {

    void onResult(boolean isGrantAll, List<String> grantList, List<String> denyList);
}
