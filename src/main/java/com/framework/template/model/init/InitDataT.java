/*
 * Serializable cached item holding a params string, a code and an href.
 */
package com.framework.template.model.init;

import java.io.Serializable;

public class InitDataT implements InitData, Serializable {

    public String params;

    public String code;

    public String href;

}
