/*
 * Serializable cached flag that tells whether text is shown in bold.
 */
package com.framework.template.model.init;

import java.io.Serializable;

public class InitDataU implements InitData, Serializable {

    public boolean isBold;    // 是否加粗

}
